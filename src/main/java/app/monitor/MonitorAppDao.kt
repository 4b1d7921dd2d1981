package app.monitor

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/** The apps of the parental control database that the monitor deletes when packages go away. */
class MonitorAppDao(val roomDatabase: RoomDatabase) {
    val deletePackageStatement = object : SharedSQLiteStatement(roomDatabase) {
        override fun createQuery(): String = "DELETE FROM apps WHERE package_name = ?"
    }

    fun deleteAppsByPackage(packages: List<String?>): Int = delete(
        "DELETE FROM apps WHERE package_name IN (${placeholders(packages.size)})", packages.toTypedArray(),
    )

    fun deleteAppsForKid(kidId: Int, packages: List<String?>): Int = delete(
        "DELETE FROM apps WHERE kid_id = ? AND package_name IN (${placeholders(packages.size)})",
        arrayOf<Any?>(kidId, *packages.toTypedArray()),
    )

    private fun placeholders(count: Int) = List(count) { "?" }.joinToString(",")

    private fun delete(sql: String, args: Array<out Any?>): Int {
        roomDatabase.assertNotSuspendingTransaction()
        val statement = roomDatabase.compileStatement(sql)
        args.forEachIndexed { index, value ->
            when (value) {
                null -> statement.bindNull(index + 1)
                is Int -> statement.bindLong(index + 1, value.toLong())
                else -> statement.bindString(index + 1, value.toString())
            }
        }
        roomDatabase.beginTransaction()
        try {
            val deleted = statement.executeUpdateDelete()
            roomDatabase.setTransactionSuccessful()
            return deleted
        } finally {
            roomDatabase.endTransaction()
        }
    }
}
