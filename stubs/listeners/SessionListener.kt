// Stand-in for the activity controller's session listener, merged into the program under another name.
package listeners

/** Told when a session of the activity controller starts and ends. */
interface SessionListener {
    fun onSessionStarted() {}

    fun onSessionEnded() {}
}
