package app.torverel.media

import app.monitor.SharedStateHolder

/**
 * The media-sync holder's listener: a change of the kid's media state (a check, the SD card
 * removed) goes to the holder's sync task.
 */
class MediaEventNotifier(private val holder: SharedStateHolder) : SideLoadListener {
    override fun onStateChanged(state: CheckerState) {
        (holder.second as MediaSyncTask?)?.run(state)
    }
}
