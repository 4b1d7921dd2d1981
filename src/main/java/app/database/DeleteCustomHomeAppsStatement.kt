package app.database

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/** The shared statement that empties the custom home's apps table. */
class DeleteCustomHomeAppsStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM custom_home_apps"
}
