package app.kids.ui

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.media.MediaPath
import app.parentalcontrol.dispatch.ParentalControlDispatcher
import app.torverel.local.LocalDataSource
import app.usage3.MediaRepository
import app.usage3.QueryCallable2
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl
import garririo.domain.model.KidsRecord
import kotlinx.coroutines.flow.Flow

/*
 * The media source (ParentalControlDispatcher kind 4): the kids' media rows in the parental control
 * database, as the media screens read and change them.
 */

/** The media source's store of the kids' media rows. */
val ParentalControlDispatcher.localDataSource: Any
    get() = LocalDataSource(4)

/** The media rows' DAO of the media source. */
internal val ParentalControlDispatcher.mediaDao: MediaRepository
    get() = (localDataSource as LocalDataSource).mediaRepository as MediaRepository

/**
 * The rows of [kidId] that [sql] selects, in the column layout of the QueryCallable2 [queryType],
 * again each time one of [tables] changes.
 */
internal fun ParentalControlDispatcher.observeMedia(sql: String, kidId: Int, tables: Array<String>, queryType: Int): Flow<Any?> {
    val repository = mediaDao
    val query = RoomSQLiteQuery.acquire(sql, 1)
    query.bindLong(1, kidId.toLong())
    return CoroutinesRoom.createFlow(
        repository.database as ParentalControlDatabase_Impl,
        false,
        tables,
        QueryCallable2(repository, query, queryType)
    )
}

/** The audio rows of [kidId], newest first. */
fun ParentalControlDispatcher.getAudioFlow(kidId: Int): Flow<Any?> = observeMedia(
    "SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.creation_date, pc.original_id, pc.media_type, pc.is_sync_album, store.album_id AS album_id, pc.album_cover FROM media AS pc INNER JOIN temp_audio AS store ON (store.display_name = pc.display_name AND store.relative_path = pc.relative_path AND store.volume_name = pc.volume_name) WHERE media_type = 'audio' AND available = 'true' AND pc.kid_id = ? ORDER BY pc._id DESC",
    kidId, arrayOf("media", "temp_audio"), 5
)

/**
 * Removes the album rows (all but audio) of [kidId] in the folder of [mediaPath]; returns the
 * number of rows removed.
 */
fun ParentalControlDispatcher.updateMediaPath(kidId: Int, mediaPath: MediaPath): Int =
    mediaDao.updateForKid(kidId, mediaPath.relativePath, mediaPath.volumeName)

/**
 * The row of [record], a media file picked on its own, for [kidId]: its MediaStore id is kept in
 * lastUsed, its type in tag, or else its mime type in subtitle.
 */
fun mediaValues(kidId: Int, record: KidsRecord): ContentValues = ContentValues().apply {
    put("kid_id", kidId)
    put("display_name", record.info.displayName ?: "")
    put("relative_path", record.info.relativePath ?: "")
    put("volume_name", record.info.volumeName ?: "")
    put("creation_date", System.currentTimeMillis())
    put("media_type", record.tag ?: if (record.subtitle?.startsWith("video") == true) "video" else "image")
    put("available", "true")
    put("original_id", record.lastUsed)
    put("is_sync_album", 0)
}

/** Writes [rows] into the media table in one transaction; returns the number written. */
fun ParentalControlDispatcher.insertMediaRows(rows: List<ContentValues>): Long {
    val database = mediaDao.database as ParentalControlDatabase_Impl
    val writable = database.openHelper.writableDatabase
    var count = 0L
    database.runInTransaction {
        for (row in rows) {
            if (writable.insert("media", SQLiteDatabase.CONFLICT_REPLACE, row) > 0) {
                count++
            }
        }
    }
    return count
}

/** Stores [records] as single media rows of [kidId]; returns the number of rows written. */
fun ParentalControlDispatcher.insertMediaItems(kidId: Int, records: List<*>): Long =
    insertMediaRows(records.filterIsInstance<KidsRecord>().map { mediaValues(kidId, it) })

/** Removes the media rows of [kidId] with the row ids [ids]; returns the number removed. */
fun ParentalControlDispatcher.deleteMediaByPaths(kidId: Int, ids: List<Long>): Int =
    mediaDao.deleteByIds(kidId, ids)
