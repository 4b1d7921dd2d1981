package finish

/**
 * Why kids mode ended, for the usage log written when it ends. A loggable type logs the session's
 * elapsed and dimmed durations under its screen and event ids.
 */
enum class FinishType(
    val screenId: String,
    val isLoggable: Boolean,
    val elapsedEventId: String,
    val dimEventId: String
) {
    NOT_SPECIFIED("", false, "", "");

    companion object {
        /** The reason of the end in progress; reset to NOT_SPECIFIED once it is logged. */
        @JvmStatic
        var current: FinishType = NOT_SPECIFIED
    }
}
