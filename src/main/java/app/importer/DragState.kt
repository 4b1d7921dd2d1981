package app.importer

/** Where a long press on an app of the edit home stands: none, its popup shown, or dragging. */
enum class DragState {
    STATE_NONE,
    STATE_POPUP_SHOW,
    STATE_DRAG,
}
