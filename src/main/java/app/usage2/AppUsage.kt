package app.usage2

/** Keeps the time the kid spent in each app: the span of the app that ran last goes to its daily row. */
interface AppUsage {
    fun saveAppUsage(withWebcamUsage: Boolean, isBedTime: Boolean)
}
