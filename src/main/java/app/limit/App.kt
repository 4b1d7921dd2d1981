package app.limit

/** The choices of extra play time, in minutes: 36 steps from 5 to 180. */
object App {
    @JvmField
    val levels = IntArray(36) { (it + 1) * 5 }

    @JvmField
    val minuteValues = levels
}
