package app.bitmap

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import app.kidsmode.util.KidsModeUtils

/** Fallbacks for setting the timer alarms when an exact alarm may not or could not be set. */
object AlarmHelper {
    const val TAG = "AlarmHelper"

    /** Without the exact-alarm permission: an inexact alarm that still fires in Doze. */
    @JvmStatic
    fun setAlarmWithoutExactPermission(context: Context, triggerAtMillis: Long, intent: PendingIntent) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, intent)
    }

    /** After setting the alarm failed: a plain alarm, and a failure here is only logged. */
    @JvmStatic
    fun setAlarmAfterFailure(context: Context, triggerAtMillis: Long, intent: PendingIntent) {
        try {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, intent)
        } catch (e: Exception) {
            KidsModeUtils.logWarning(TAG, e.message)
        }
    }
}
