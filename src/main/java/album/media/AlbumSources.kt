package album.media

import android.content.ContentValues
import androidx.lifecycle.viewModelScope
import app.kids.ui.AddState
import app.kids.ui.DeleteItemsCoroutine
import app.kids.ui.MediaViewModel
import app.kids.ui.SelectableAdapter
import app.kids.ui.insertMediaRows
import app.kids.ui.mediaDao
import app.kids.ui.mediaValues
import app.kids.ui.observeMedia
import app.media.MediaPath
import app.parentalcontrol.dispatch.ParentalControlDispatcher
import com.sec.android.app.torverel.data.parentalcontrol.database.MediaDao
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerView
import garririo.domain.model.KidsRecord
import garririo.domain.model.UsageRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/*
 * What the album screens ask of the media source (ParentalControlDispatcher kind 4) and of their
 * view models: the kid's albums, images and videos as they change, and adding and removing them.
 */

/** The albums (whole folders) of [kidId] that still hold images or videos, newest first. */
fun ParentalControlDispatcher.observeAll(kidId: Int): Flow<Any?> = observeMedia(
    MediaDao.ALBUM_QUERY + " AND pc.kid_id = ?" + MediaDao.ALBUM_GROUP_BY + MediaDao.MEDIA_ORDER,
    kidId, arrayOf("media", "temp_albums"), 0
)

/** The single images of [kidId], newest first. */
fun ParentalControlDispatcher.observeImages(kidId: Int): Flow<Any?> = observeMedia(
    "SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.creation_date, pc.original_id, pc.media_type, pc.is_sync_album, store.mime_type AS mime_type FROM media AS pc INNER JOIN temp_images AS store ON (store.display_name = pc.display_name AND store.relative_path = pc.relative_path AND store.volume_name = pc.volume_name) WHERE media_type = 'image' AND available = 'true' AND pc.kid_id = ? ORDER BY pc._id DESC",
    kidId, arrayOf("media", "temp_images"), 1
)

/** The single videos of [kidId] with their durations, newest first. */
fun ParentalControlDispatcher.observeVideos(kidId: Int): Flow<Any?> = observeMedia(
    "SELECT pc._id, pc.kid_id, pc.display_name, pc.relative_path, pc.volume_name, pc.creation_date, pc.original_id, pc.media_type, pc.is_sync_album, store.mime_type AS mime_type, store.duration AS duration FROM media AS pc INNER JOIN temp_videos AS store ON (store.display_name = pc.display_name AND store.relative_path = pc.relative_path AND store.volume_name = pc.volume_name) WHERE media_type = 'video' AND available = 'true' AND pc.kid_id = ? ORDER BY pc._id DESC",
    kidId, arrayOf("media", "temp_videos"), 3
)

/** Removes the kid's albums in the folders of [paths], with their media, on the list's dispatcher. */
fun HomeViewModel.deleteMedia(paths: List<MediaPath>) {
    val kidId = HomeViewModel.currentCount(this)
    viewModelScope.launch(searchState) {
        for (path in paths) {
            bufferedEvents.mediaDao.updateForKid(kidId, path.relativePath, path.volumeName)
        }
    }
}

/** Deletes the selected media [items] of the album shown, on the view model's dispatcher. */
fun MediaViewModel.deleteItems(items: List<*>) {
    viewModelScope.launch(scope) {
        DeleteItemsCoroutine(this@deleteItems, items, null, 0).invoke(this)
    }
}

/**
 * Adds the chosen folders [mediaItems] to the kid as albums that follow their folders, then marks
 * them chosen and the adding done.
 */
fun PagedViewModel.fetchCuration(mediaItems: List<*>) {
    val kidId = PagedViewModel.pageCountOf(this)
    dispatcherEvents.insertMediaRows(mediaItems.filterIsInstance<UsageRecord>().map { album ->
        ContentValues().apply {
            put("kid_id", kidId)
            put("display_name", album.profile.displayName ?: "")
            put("relative_path", album.profile.relativePath ?: "")
            put("volume_name", album.profile.volumeName ?: "")
            put("creation_date", System.currentTimeMillis())
            put("media_type", "album")
            put("available", "true")
            put("original_id", album.timestamp)
            put("is_sync_album", 1)
        }
    })
    selectionState.value = mediaItems
    displayMode.value = AddState.ADDED
}

/** Adds the picked media [items] to the kid one by one, on the list's dispatcher. */
fun PagedViewModel.launchCuration(items: List<KidsRecord>) {
    val kidId = PagedViewModel.pageCountOf(this)
    viewModelScope.launch(scope) {
        dispatcherEvents.insertMediaRows(items.map { mediaValues(kidId, it) })
        displayMode.value = AddState.ADDED
    }
}

/** Binds the list's rows again when the shown page changes, so the rows not yet shown load. */
fun SelectableRecyclerView.loadRemainedPage(adapter: SelectableAdapter, page: Any?) {
    adapter.notifyDataSetChanged()
}
