package app.torverel.media

import android.content.Context
import app.contacts.ContactDataLoader
import app.parentalcontrol.dispatch.ParentalControlDispatcher
import delegates.DelegateHolder
import prefs.PreferenceStore

/**
 * The sources that a kid's media sync works with (filled by the holder before the first run) and
 * the state of the last sync.
 */
class MediaSyncTask {
    var context: Context? = null
    var dispatcher: ParentalControlDispatcher? = null
    var loader: ContactDataLoader? = null
    var preferences: PreferenceStore? = null
    var delegate: DelegateHolder? = null

    /** The state of the last run, null before the first. */
    var lastState: CheckerState? = null

    /** The media themselves are read by the holder's scanner; this keeps the state they are read for. */
    fun run(state: CheckerState) {
        lastState = state
    }
}
