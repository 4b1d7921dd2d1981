package sleep

/** Why the secure (sleep) screen is shown; [current] is the reason now in force. */
enum class SleepMode {
    SLEEP_BY_MENU,
    CONTENT_PAGE_BY_MENU,
    APP_ZONE_BY_MENU,
    APP_ZONE_BY_BACK;

    companion object {
        @JvmField
        var current: SleepMode? = null
    }
}
