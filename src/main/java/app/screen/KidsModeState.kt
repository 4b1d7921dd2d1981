package app.screen

/** The states of the kids mode state machine that KidsModeManager moves between. */
enum class KidsModeState {
    READY,
    KIDS_HOME,
    PARENT_CONTROL,
    SLEEP_SCREEN,
    BED_TIME,
    LOCK_SCREEN,
    QUICK_PARENT_CONTROL,
    FINISH
}
