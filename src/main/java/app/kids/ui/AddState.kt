package app.kids.ui

/**
 * Progress of adding, saving or deleting items, held in a state flow that the screens observe.
 */
enum class AddState {
    NONE,
    ADDED,
    SAVING,
    SAVED,
    FAILED,
    DELETING,
    DELETED,
    ADDING,
}

/** The delete progress is read from the same state flow as [AddState]. */
typealias DeleteState = AddState
