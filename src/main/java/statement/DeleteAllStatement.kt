package statement

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/** Deletes every row of the side-loaded media table. */
class DeleteAllStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM media"
}
