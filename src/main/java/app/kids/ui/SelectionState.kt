package app.kids.ui

/**
 * Where a list's multi-select mode stands: NONE before it starts, STARTED while items are picked,
 * FINISHED once the action is done; ENTER and EXIT ask the list to open or close its action mode.
 */
enum class SelectionState {
    NONE,
    STARTED,
    FINISHED,
    ENTER,
    EXIT,
}
