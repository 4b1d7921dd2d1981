package app.kids.ui

/**
 * Where a list's multi-select mode stands: NONE before it starts, STARTED while items are picked,
 * FINISHED once the action is done; the list reads STARTED as ENTER (open its action mode) and
 * FINISHED as EXIT (close it).
 */
enum class SelectionState {
    NONE,
    STARTED,
    FINISHED;

    companion object { @JvmField val ENTER = STARTED; @JvmField val EXIT = FINISHED }
}
