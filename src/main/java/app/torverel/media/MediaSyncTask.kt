package app.torverel.media

import android.content.Context
import app.album.SideLoadDatabaseProvider
import app.contacts.ContactDataLoader
import app.handler.MultiTypeHandler
import app.icons.DataSupplier
import app.parentalcontrol.dispatch.ParentalControlDispatcher
import app.torverel.media2.MediaSelections
import com.sec.android.app.torverel.common.utils.IntentUtils
import delegates.DelegateHolder
import garririo.domain.model.SyncTarget

/**
 * The sources that a kid's media sync works with (filled by the holder before the first run) and
 * the state of the last sync.
 */
class MediaSyncTask {
    var context: Context? = null
    var dispatcher: ParentalControlDispatcher? = null
    var loader: ContactDataLoader? = null
    var preferences: MultiTypeHandler? = null
    var delegate: DelegateHolder? = null

    /** The state of the last run, null before the first. */
    var lastState: CheckerState? = null

    /**
     * The files in the folder of each of the kid's side-loaded albums, as MediaStore lists them,
     * join the side-load media table (SideLoadSync); a change is announced once at the end.
     */
    fun run(state: CheckerState) {
        lastState = state
        val checker = MediaCheckerContext(dispatcher!!, loader!!, delegate!!, preferences!!)
        checker.kidId = state.kidId
        val albums = SideLoadDatabaseProvider.getDatabase(context!!).getAppDao().queryAlbumsByKid(state.kidId)
        val targets = albums.map { SyncTarget(it.kidId, it.albumId) }
        albums.forEachIndexed { index, album ->
            val onLoaded = SideLoadSync(targets, targets[index], checker)
            loader!!.loadItems(MultiTypeHandler(onLoaded, DataSupplier(7)), 7, MediaSelections.buildPathQuery(true, album.toAlbum().media))
        }
        if (checker.changed) {
            IntentUtils.sendBroadcastToNotifySideloadDBChange(context)
        }
    }
}
