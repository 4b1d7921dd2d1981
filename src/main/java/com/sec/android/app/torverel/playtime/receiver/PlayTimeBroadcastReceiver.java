/*
 * Starts a new play-time day in response to system clock, date and time-zone changes and to the
 * app's own midnight alarm. Work runs only after CurrentUserMgr reports an active profile id above
 * zero. Each handled action first re-arms the next-midnight alarm and then decides whether the day
 * has rolled over. A rollover resets every kid's remaining time. In Samsung Kids mode it either
 * sends the date-changed broadcast at once or, while the keyguard is locked, sets the waiting-user
 * flag that PlayTimeReceiver clears on USER_PRESENT.
 */
package com.sec.android.app.torverel.playtime.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.common.utils.AlarmManagerUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.KeyguardManagerUtils;
import com.sec.android.app.torverel.common.utils.SamsungKidsUtils;
import com.sec.android.app.torverel.playtime.PlayTimeManager;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.time.RegionTimeProvider;
import com.sec.garririo.time.SystemDefaultRegion;
import com.sec.garririo.time.TimeProvider;
import com.sec.garririo.utils.KidsLog;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

public class PlayTimeBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = PlayTimeBroadcastReceiver.class.getSimpleName();
    /**
     * This field is non-final and package-private. It supplies both the local time used for the
     * rollover check and the zoned time used to compute the alarm.
     */
    TimeProvider mTimeProvider = new RegionTimeProvider(new SystemDefaultRegion());

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        KidsLog.i(TAG, intent.getAction());

        // The profile lookup answers through a callback, so handleIntent may run after onReceive
        // has returned, using the captured context and intent. An id of zero or less, or an error,
        // leaves the broadcast unhandled and no alarm is set.
        CurrentUserMgr.getInstance().getActiveProfile(new CurrentUserMgr.CurrentUserCallback() {
            @Override
            public void onSuccess(int activeUserId) {
                if (activeUserId > 0) {
                    handleIntent(context, intent);
                }
            }

            @Override
            public void onError() {
                KidsLog.i(TAG, "getActiveProfile error");
            }
        });
    }

    private void handleIntent(@NonNull Context context, @NonNull Intent intent) {
        String intentAction = intent.getAction();
        if (intentAction == null) {
            return;
        }

        // The alarm is set before the action is examined, so the next midnight alarm is re-armed
        // by every handled broadcast, including the midnight alarm itself.
        setMidnightAlarm(context);

        switch (intentAction) {
            case Intent.ACTION_TIMEZONE_CHANGED:
            case Intent.ACTION_TIME_CHANGED:
            case Intent.ACTION_DATE_CHANGED:
                LocalDateTime localDateTime = mTimeProvider.getNowLocalDateTime();
                // A clock change counts as a new day if today is after the stored start date, or
                // if the clock reads exactly 00:00 to the minute. Moving the clock backward, or
                // within the same day, does nothing.
                if (localDateTime.toLocalDate().isAfter(PlayTimeManager.getInstance().getStartDate()) ||
                        (localDateTime.toLocalTime().getHour() == 0 && localDateTime.toLocalTime().getMinute() == 0)) {
                    doDateChanged(context);
                }
                break;
            case "com.sec.kidsplat.parentalcontrol.intent.action.MIDNIGHT_ALARM":
                doDateChanged(context);
                break;
            default:
                break;
        }
    }

    private void doDateChanged(Context context) {
        PlayTimeManager.getInstance().resetAllKidsRemainingTime();
        if (SamsungKidsUtils.getIsSamsungKidsMode(context)) {
            if (KeyguardManagerUtils.getInstance().isKeyguardLocked()) {
                KidsLog.i(TAG, "keyguard is locked...waiting user action");
                PlayTimeManager.getInstance().setIsWaitingUserAction(true);
            } else {
                IntentUtils.sendBroadcastToDateChanged(context);
            }
        }
    }

    /**
     * Truncating to days and then adding one gives the next local midnight: at 21:15 this yields
     * 00:00 of the following day, returned in epoch milliseconds.
     */
    private void setMidnightAlarm(Context context) {
        long time = mTimeProvider.getNowZonedDateTime().truncatedTo(ChronoUnit.DAYS).plusDays(1L).
                toInstant().toEpochMilli();
        AlarmManagerUtils.setAlarm(context, time, IntentUtils.getPendingIntentForMidnightAlarm(context));
    }
}
