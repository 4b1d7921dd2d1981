/*
 * Runs one parameterized update on a ParentalControlDaos receiver, acting as a two-argument Kotlin
 * function reference. The statementIndex chosen at construction selects one of seven shared
 * statements. invoke binds its second argument as a long to parameter 1 and its first as an id to
 * parameter 2. It runs the update inside a transaction and returns the number of changed rows.
 */
package app.dao

import androidx.room.SharedSQLiteStatement
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.usage3.ParentalControlDaos
import kotlin.jvm.internal.FunctionReferenceImpl

class UpdateFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    // Selects which shared update statement of the receiver is executed.
    @JvmField val statementIndex: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function2<Any?, Any?, Any?> {

    override fun invoke(entity: Any?, lastUsedMs: Any?): Any? {
        // Both arguments must be Numbers; anything else throws before the database is touched. For
        // example, invoke(7, 1000L) binds 1000 to parameter 1 and 7 to parameter 2.
        val requiredId = (entity as Number).toInt()
        val newIntValue = (lastUsedMs as Number).toLong()
        val self = receiver as ParentalControlDaos
        val db: RoomDatabase = self.database
        db.assertNotSuspendingTransaction()
        // Indexes 0 to 5 map to the named statements; any other value, including a negative one,
        // falls through to settingsDao.
        val shared: SharedSQLiteStatement = when (statementIndex) {
            0 -> self.scheduleDao
            1 -> self.usageDao
            2 -> self.alarmDao
            3 -> self.profileDao
            4 -> self.sessionDao
            5 -> self.policyDao
            else -> self.settingsDao
        }
        val stmt: SupportSQLiteStatement = shared.acquire()
        stmt.bindLong(1, newIntValue)
        stmt.bindLong(2, requiredId.toLong())
        db.beginTransaction()
        try {
            val rowsUpdated = stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
            return rowsUpdated
        } finally {
            // Ending the transaction and releasing the statement in finally returns it to the
            // shared pool even when the update throws.
            db.endTransaction()
            shared.release(stmt)
        }
    }
}
