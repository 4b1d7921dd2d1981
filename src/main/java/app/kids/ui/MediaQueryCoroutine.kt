/*
 * Feeds a flow collector the media rows for the media view model: the selected album's images or
 * videos as live Room queries, or the audio flow from the state store. Each function tests its own
 * bit of flags (1 images, 2 videos, 4 audio) and emits a single empty list when that bit is clear
 * or, for images and videos, when no album is selected. Values reach the collector through
 * emitAll, so collection lasts as long as the chosen flow keeps running.
 */
package app.kids.ui

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.torverel.local.LocalDataSource
import app.usage3.MediaRepository
import app.usage3.QueryCallable2
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Emits rows joining media with temp_images on display name, path and volume, limited to available
 * images whose kid_id equals itemCount, newest _id first.
 */
suspend fun queryImages(collector: FlowCollector<Any?>, viewModel: MediaViewModel, flags: Int) {
    collector.emitAll(
        if ((1 and flags) != 0) {
            viewModel.selectedAlbum?.let {
                val itemCount = viewModel.itemCount
                val localDataSource = viewModel.stateStore.localDataSource as LocalDataSource
                val repository = localDataSource.mediaRepository as MediaRepository
                val relativePath = it.relativePath
                val volumeName = it.volumeName
                // The 3 is the number of ? placeholders; binding indices start at 1 in the order
                // they appear.
                val query = RoomSQLiteQuery.acquire(
                    "SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.creation_date, pc.original_id, pc.media_type, pc.is_sync_album, store.mime_type AS mime_type FROM media AS pc INNER JOIN temp_images AS store ON (store.display_name = pc.display_name AND store.relative_path = pc.relative_path AND store.volume_name = pc.volume_name) WHERE media_type = 'image' AND available = 'true' AND pc.kid_id = ? AND pc.relative_path = ? AND pc.volume_name = ? ORDER BY pc._id DESC",
                    3
                )
                query.bindLong(1, itemCount.toLong())
                // A null path is bound as SQL NULL, and relative_path = NULL is never true, so
                // such an album yields an empty result.
                if (relativePath == null) {
                    query.bindNull(2)
                } else {
                    query.bindString(2, relativePath)
                }
                if (volumeName == null) {
                    query.bindNull(3)
                } else {
                    query.bindString(3, volumeName)
                }
                // Room re-runs the query and emits again each time the media or temp_images table
                // changes; false means it runs outside a transaction.
                CoroutinesRoom.createFlow(
                    repository.database as ParentalControlDatabase_Impl,
                    false,
                    arrayOf("media", "temp_images"),
                    QueryCallable2(repository, query, 2)
                )
            } ?: flowOf(
                emptyList<Any?>()
            )
        } else {
            // A clear image bit still emits one empty list, so the collector gets a value rather
            // than none.
            flowOf(
                emptyList<Any?>()
            )
        }
    )
}

/**
 * Same query shape as queryImages against temp_videos, also returning each video's duration, and
 * gated by bit 2.
 */
suspend fun queryVideos(collector: FlowCollector<Any?>, viewModel: MediaViewModel, flags: Int) {
    collector.emitAll(
        if ((flags and 2) != 0) {
            viewModel.selectedAlbum?.let {
                val itemCount = viewModel.itemCount
                val localDataSource = viewModel.stateStore.localDataSource as LocalDataSource
                val repository = localDataSource.mediaRepository as MediaRepository
                val relativePath = it.relativePath
                val volumeName = it.volumeName
                val query = RoomSQLiteQuery.acquire(
                    "SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.creation_date, pc.original_id, pc.media_type, pc.is_sync_album, store.mime_type AS mime_type, store.duration AS duration FROM media AS pc INNER JOIN temp_videos AS store ON (store.display_name = pc.display_name AND store.relative_path = pc.relative_path AND store.volume_name = pc.volume_name) WHERE media_type = 'video' AND available = 'true' AND pc.kid_id = ? AND pc.relative_path = ? AND pc.volume_name = ? ORDER BY pc._id DESC",
                    3
                )
                query.bindLong(1, itemCount.toLong())
                if (relativePath == null) {
                    query.bindNull(2)
                } else {
                    query.bindString(2, relativePath)
                }
                if (volumeName == null) {
                    query.bindNull(3)
                } else {
                    query.bindString(3, volumeName)
                }
                // Watches media and temp_videos, so a change to either table re-emits the list.
                CoroutinesRoom.createFlow(
                    repository.database as ParentalControlDatabase_Impl,
                    false,
                    arrayOf("media", "temp_videos"),
                    QueryCallable2(repository, query, 4)
                )
            }
                ?: flowOf(
                    emptyList<Any?>()
                )
        } else {
            flowOf(
                emptyList<Any?>()
            )
        }
    )
}

/**
 * Audio is requested for itemCount alone, with no selected album needed.
 */
suspend fun queryAudio(collector: FlowCollector<Any?>, viewModel: MediaViewModel, flags: Int) {
    collector.emitAll(
        if ((flags and 4) != 0) {
            viewModel.stateStore.getAudioFlow(viewModel.itemCount)
        } else {
            flowOf(
                emptyList<Any?>()
            )
        }
    )
}

/**
 * The media view model's transform of each settings value: mode 0 queries the selected album's
 * images, 1 its videos, any other mode the audio, each as [flags] asks. [continuation] is unused.
 */
class MediaQueryCoroutine(
    val continuation: Any?,
    val flags: Int,
    val viewModel: MediaViewModel,
    val mode: Int,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    /**
     * The incoming value only triggers a query; its content is never read.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        when (mode) {
            0 -> queryImages(collector, viewModel, flags)
            1 -> queryVideos(collector, viewModel, flags)
            else -> queryAudio(collector, viewModel, flags)
        }
    }
}
