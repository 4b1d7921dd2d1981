package app.torverel.media

/**
 * Told to bring a kid's side-loaded albums and media in line with the media store
 * (StartSideLoadWorker asks for this with the current kid).
 */
interface SideLoadListener {
    fun onStateChanged(state: CheckerState)
}
