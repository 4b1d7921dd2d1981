package creation

import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import java.util.concurrent.Callable
import app.norbebex.CreationDao
import app.norbebex.CreationEntity
import androidx.room.RoomDatabase

/**
 * Reads the creations that [query] selects, each time the flow runs it. [kind] tells the two
 * queries apart: 0 all storage volumes, 1 the primary one only.
 */
class CreationCallable(
    private val dao: CreationDao,
    private val query: RoomSQLiteQuery,
    private val kind: Int,
) : Callable<List<CreationEntity>> {
    override fun call(): List<CreationEntity> {
        DBUtil.query(dao.state as RoomDatabase, query, false, null).use { cursor ->
            val id = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
            val kidId = CursorUtil.getColumnIndexOrThrow(cursor, "kid_id")
            val name = CursorUtil.getColumnIndexOrThrow(cursor, "display_name")
            val path = CursorUtil.getColumnIndexOrThrow(cursor, "relative_path")
            val volume = CursorUtil.getColumnIndexOrThrow(cursor, "volume_name")
            val date = CursorUtil.getColumnIndexOrThrow(cursor, "creation_date")
            val type = CursorUtil.getColumnIndexOrThrow(cursor, "media_type")
            val available = CursorUtil.getColumnIndexOrThrow(cursor, "available")
            val list = ArrayList<CreationEntity>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(CreationEntity().apply {
                    this.id = cursor.getInt(id)
                    this.kidId = cursor.getInt(kidId)
                    displayName = cursor.getString(name) ?: ""
                    relativePath = cursor.getString(path) ?: ""
                    volumeName = cursor.getString(volume) ?: ""
                    creationDate = cursor.getString(date) ?: ""
                    mediaType = cursor.getString(type) ?: ""
                    this.available = cursor.getString(available) ?: ""
                })
            }
            return list
        }
    }
}
