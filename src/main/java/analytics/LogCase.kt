package analytics

import com.samsung.context.sdk.samsunganalytics.LogBuilders
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics

/**
 * Which fields an analytics entry carries: CASE0 a screen view only; CASE1 an event; CASE2 an
 * event with its detail; CASE3 an event with its value; CASE4 an event with detail and value.
 */
enum class LogCase {
    CASE0,
    CASE1,
    CASE2,
    CASE3,
    CASE4;

    fun sendSALog(screenId: String, eventId: String?, detail: String?, value: Long) {
        val log = if (this == CASE0) {
            LogBuilders.ScreenViewBuilder().setScreenView(screenId).build()
        } else {
            val event = LogBuilders.EventBuilder().setScreenView(screenId).setEventName(eventId)
            if (this == CASE2 || this == CASE4) event.setDimension(mapOf("det" to detail))
            if (this == CASE3 || this == CASE4) event.setEventValue(value)
            event.build()
        }
        SamsungAnalytics.getInstance().sendLog(log)
    }

    companion object {
        const val TAG = "SaLog"
    }
}
