package database

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import com.sec.android.app.torverel.data.sideload.database.SideLoadMedia
import com.sec.garririo.utils.MediaPath
import statement.DeleteAllStatement

/** Reads and clears the side-loaded media table of the side-load database. */
class SideLoadDaoImpl(@JvmField val database: RoomDatabase) {
    @JvmField
    val deleteAllStatement = DeleteAllStatement(database)

    /** The side-loaded media rows of a media type: 1 images, 2 videos, 3 audio, 4 albums. */
    fun getItems(mediaType: Int): List<SideLoadMedia> {
        val typeName = when (mediaType) {
            1 -> "image"
            2 -> "video"
            3 -> "audio"
            4 -> "album"
            else -> return emptyList()
        }
        val query = RoomSQLiteQuery.acquire("SELECT * FROM media WHERE media_type = ?", 1)
        query.bindString(1, typeName)
        database.assertNotSuspendingTransaction()
        val items = ArrayList<SideLoadMedia>()
        try {
            database.query(query).use { c ->
                while (c.moveToNext()) {
                    val path = MediaPath(
                        c.getString(c.getColumnIndexOrThrow("display_name")),
                        c.getString(c.getColumnIndexOrThrow("relative_path")),
                        c.getString(c.getColumnIndexOrThrow("volume_name"))
                    )
                    items.add(SideLoadMedia().apply {
                        initEntity(
                            c.getLong(c.getColumnIndexOrThrow("_id")),
                            c.getInt(c.getColumnIndexOrThrow("kid_id")),
                            c.getLong(c.getColumnIndexOrThrow("album_id")),
                            c.getLong(c.getColumnIndexOrThrow("media_id")),
                            c.getLong(c.getColumnIndexOrThrow("original_id")),
                            path,
                            c.getString(c.getColumnIndexOrThrow("media_type")),
                            c.getInt(c.getColumnIndexOrThrow("is_open")),
                            c.getInt(c.getColumnIndexOrThrow("seek_to")),
                            c.getLong(c.getColumnIndexOrThrow("duration")),
                            c.getInt(c.getColumnIndexOrThrow("album_cover")),
                            c.getString(c.getColumnIndexOrThrow("creation_date"))
                        )
                    })
                }
            }
        } finally {
            query.release()
        }
        return items
    }
}
