package analytics

/**
 * Short forms of [AnalyticsHelper]'s logging calls.
 */
object AnalyticsUtils {
    /** Logs [screenId] with [eventId]; an empty event id logs the screen alone. */
    @JvmStatic
    @JvmOverloads
    fun logDefaultEvent(screenId: String, eventId: String? = null) {
        AnalyticsHelper.insertLog(screenId, eventId?.ifEmpty { null }, null, null)
    }

    /** Logs an event; [logFlags] drops the event id (0x02) or the label (0x04). */
    @JvmStatic
    fun sendEvent(logFlags: Int, screenId: String?, eventId: String?, label: String?) {
        AnalyticsHelper.insertLogWithDefaults(logFlags, screenId, eventId, label)
    }
}
