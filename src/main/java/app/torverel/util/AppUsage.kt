package app.torverel.util

/** Told the result of a profile lookup: the profile id or user count, or that there was none. */
interface AppUsage {
    fun onUserInfoChanged(value: Int) {}

    fun onDismiss() {}
}
