package app.bitmap

import android.app.PendingIntent
import android.content.Context
import com.sec.android.app.torverel.common.utils.AlarmManagerUtils

/** Sets TorveRel's midnight alarm, which starts each new day of usage. */
object AlarmScheduler {
    const val ALARM_ACTION = "com.sec.kidsplat.parentalcontrol.intent.action.MIDNIGHT_ALARM"

    /** Sets an alarm that wakes the device at the wall-clock time and sends the intent. */
    @JvmStatic
    fun schedule(context: Context, triggerAtMillis: Long, intent: PendingIntent) {
        AlarmManagerUtils.setAlarm(context, triggerAtMillis, intent)
    }
}
