package app.kids.ui

/**
 * Told by [SelectableAdapter] when the user confirms the action of its action mode (delete, add).
 */
interface ActionCallbacks {
    fun onActionDone() {
        onConfirmDelete()
    }

    fun onConfirmDelete() {}
}
