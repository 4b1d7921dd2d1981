/*
 * Thin wrappers over the system AlarmManager for cancelling and scheduling wall-clock wake-up
 * alarms. Each call looks up the service from the given context and returns silently when it is
 * unavailable. Scheduling first tries an exact alarm and falls back to a less exact one when the
 * exact call throws.
 */
package com.sec.android.app.torverel.common.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.sec.garririo.utils.KidsLog;

public class AlarmManagerUtils {
    private static final String TAG = AlarmManagerUtils.class.getSimpleName();

    private AlarmManagerUtils() {
    }

    public static void cancelAlarm(Context context, PendingIntent sender) {
        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }

        try {
            am.cancel(sender);
        } catch (Exception e) {
            // Cancel failures are only logged, and the caller is not told.
            KidsLog.e(TAG, e.getMessage());
        }
    }

    /**
     * The fallback set call sits outside the try block, so any exception it throws reaches the
     * caller.
     */
    public static void setAlarm(Context context, long triggerAtMillis, PendingIntent operation) {
        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }

        try {
            // RTC_WAKEUP reads triggerAtMillis as wall-clock epoch milliseconds and wakes the
            // device when the alarm fires.
            am.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
        } catch (Exception e) {
            // Take it easy if alarm was not set through a precise time.
            am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
        }
    }

    public static void setExactAndAllowWhileIdle(Context context, long triggerAtMillis, PendingIntent operation) {
        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }

        try {
            // If the idle-exempt exact alarm throws, setAlarm tries setExact and then set. Neither
            // keeps the allow-while-idle behaviour, so the fallback alarm may fire later than
            // requested.
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
        } catch (Exception e) {
            // Take it easy if alarm was not set through a precise time.
            setAlarm(context, triggerAtMillis, operation);
        }
    }
}
