/*
 * Hands out the single CreationDatabase instance and builds it on first use, with migrations 3→4
 * and 4→5 and queries allowed on the main thread.
 */
package app.norbebex

import android.content.Context
import androidx.room.Room
import com.sec.android.app.torverel.data.creation.database.CreationDatabase
import garririo.dberror.DbExceptionLauncher

class CreationDatabaseProvider {

    fun getDatabase(context: Context): CreationDatabase {
        // Double-checked locking: the instance is checked again under the lock so two threads
        // cannot each build a database. An IllegalStateException from the build goes to
        // DbExceptionLauncher, and then any failure is rethrown.
        return CreationDatabase.INSTANCE ?: synchronized(this) {
            CreationDatabase.INSTANCE ?: runCatching {
                Room.databaseBuilder(
                    context,
                    CreationDatabase::class.java,
                    "creations.db"
                ).addMigrations(
                    CreationDatabase.MIGRATION_3_4,
                    CreationDatabase.MIGRATION_4_5
                ).allowMainThreadQueries()
                    .build().also { CreationDatabase.INSTANCE = it }
            }.onFailure {
                if (it is IllegalStateException) {
                    DbExceptionLauncher.handleDatabaseException(context, it)
                }
            }.getOrThrow()
        }
    }
}
