package app.exception

/** What the database error screen offers: update the app, or reset its data. */
enum class KidsModeAction {
    UPGRADE,
    RESET,
}
