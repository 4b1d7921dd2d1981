/*
 * Returns the process-wide CustomDatabase, building it on first use under a lock on the
 * CustomDatabase class and caching it in CustomDatabase.INSTANCE, so later calls skip the lock.
 */
package app.monitor

import android.content.Context
import androidx.room.Room
import com.sec.android.app.torverel.data.custom.database.CustomDatabase
import garririo.dberror.DbExceptionLauncher

object CustomDatabaseProvider {
    @JvmStatic
    fun getDatabase(context: Context): CustomDatabase {
        val INSTANCE = CustomDatabase.INSTANCE
        return INSTANCE ?: kotlin.run {
            // INSTANCE is read again inside the lock, so threads racing past the first check build
            // the database only once.
            synchronized(CustomDatabase::class.java) {
                val db = CustomDatabase.INSTANCE
                db ?: runCatching {
                    val builder = Room.databaseBuilder(
                        context,
                        CustomDatabase::class.java,
                        "custom.db"
                    ).addMigrations(
                        CustomDatabase.MIGRATION_1_2,
                        CustomDatabase.MIGRATION_2_3
                    )
                        .allowMainThreadQueries().build()
                    CustomDatabase.INSTANCE = builder
                    builder
                }.also { result ->
                    val e = result.exceptionOrNull()
                    // Only an IllegalStateException goes to DbExceptionLauncher; getOrThrow still
                    // rethrows every failure.
                    if (e != null) {
                        if (e is IllegalStateException) {
                            DbExceptionLauncher.handleDatabaseException(context, e)
                        }
                    }
                }.getOrThrow()
            }
        }
    }
}
