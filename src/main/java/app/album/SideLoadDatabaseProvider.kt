/*
 * Builds the Room database "sideloaded.db" once and shares it through SideLoadDatabase.instance.
 * The instance is checked again inside a lock on the class, so concurrent first calls build only
 * one database, and it allows main-thread queries.
 */
package app.album

import android.content.Context
import androidx.room.Room
import com.sec.android.app.torverel.data.sideload.database.SideLoadDatabase
import garririo.dberror.DbExceptionLauncher

object SideLoadDatabaseProvider {
    @JvmStatic
    fun getDatabase(context: Context): SideLoadDatabase {
        return SideLoadDatabase.instance ?: synchronized(SideLoadDatabase::class.java) {
            SideLoadDatabase.instance ?: runCatching {
                val database = Room.databaseBuilder(
                    context,
                    SideLoadDatabase::class.java,
                    "sideloaded.db"
                ).addMigrations(SideLoadDatabase.migration).allowMainThreadQueries().build()
                SideLoadDatabase.instance = database
                database
            }.onFailure { th ->
                if (th is IllegalStateException) {
                    DbExceptionLauncher.handleDatabaseException(
                        context,
                        th
                    )
                }
            }.getOrThrow()
        }
    }
}
