package app.screen

/** The screens that end play: the sleep screen when play time is up, and the bedtime screen. */
enum class ScreenType {
    SLEEP_SCREEN,
    BEDTIME_SCREEN
}
