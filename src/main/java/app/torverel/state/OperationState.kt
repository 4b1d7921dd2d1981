package app.torverel.state

/**
 * Progress of adding, saving or deleting the items of a page, emitted to the screen that shows
 * them.
 */
enum class OperationState {
    NONE,
    ADDING,
    ADDED,
    SAVING,
    SAVED,
    DELETING,
}
