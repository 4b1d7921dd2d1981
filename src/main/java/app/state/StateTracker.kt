package app.state

/**
 * Keeps the load state that was reached last.
 */
object StateTracker {
    @Volatile
    var current: LoadState = LoadState.LOADING

    @JvmStatic
    fun setState(newState: LoadState) {
        current = newState
    }
}
