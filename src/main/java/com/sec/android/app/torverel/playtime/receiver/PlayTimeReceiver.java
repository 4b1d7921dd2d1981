/*
 * Drives play-time state from screen, unlock and shutdown broadcasts and from app-specific alarm
 * and date-change actions. Screen and unlock events move StateManager between states. The
 * play-time alarm either ends the session or re-arms itself and shows a remaining-time popup. The
 * custom date-changed broadcast starts a new day's tracking. It connects to
 * PlayTimeBroadcastReceiver through the waiting-user flag set there when a day rolls over behind a
 * locked keyguard.
 */
package com.sec.android.app.torverel.playtime.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.KeyguardManagerUtils;
import com.sec.android.app.torverel.common.utils.SamsungKidsUtils;
import com.sec.android.app.torverel.playtime.PlayTimeManager;
import com.sec.android.app.torverel.playtime.UsageManager;
import com.sec.android.app.torverel.playtime.state.StateManager;
import com.sec.android.app.torverel.playtime.ui.RemainTimeAlertView;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.utils.KidsLog;

public class PlayTimeReceiver extends BroadcastReceiver {
    private static final String TAG = PlayTimeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null || intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();
        KidsLog.i(TAG, action);

        switch (action) {
            case Intent.ACTION_SCREEN_OFF:
                StateManager.getInstance().setState(16);
                break;
            case Intent.ACTION_SCREEN_ON:
                // With the keyguard still up nothing is unlocked here; USER_PRESENT follows once
                // the user unlocks, and that case calls unLock.
                if (KeyguardManagerUtils.getInstance().isKeyguardLocked()) {
                    return;
                } else {
                    KidsLog.i(TAG, "Screen on & Keyguard is unlocked.");
                }
                StateManager.getInstance().unLock();
                break;
            case Intent.ACTION_USER_PRESENT:
                // The flag is set when a new day began while the keyguard was locked. After
                // unlocking, it is cleared and any open sleep screen is closed, because the day's
                // remaining time was already reset.
                if (PlayTimeManager.getInstance().isWaitingUserAction()) {
                    PlayTimeManager.getInstance().setIsWaitingUserAction(false);
                    if (StateManager.getInstance().getIsSleepScreenMode()) {
                        IntentUtils.sendBroadcastToCloseSleepScreen(context);
                    }
                }
                StateManager.getInstance().unLock();
                break;
            case "com.sec.kidsplat.parentalcontrol.intent.action.PLAYTIME_ALARM":
                // A missing remaining_time extra defaults to 0 and is handled as an expired limit,
                // so the sleep screen starts.
                int remainingTime = intent.getIntExtra("remaining_time", 0);
                KidsLog.i(TAG, "Today time limit : " + CurrentUserMgr.getInstance().getTodayScreenTime() +
                        " , Remaining time : " + remainingTime +
                        " , Registered time : " + intent.getLongExtra("registered_time", 0) +
                        " , Interval : " + intent.getLongExtra("interval_time", 0));
                PlayTimeManager instance = PlayTimeManager.getInstance();
                // Zero means the limit ran out: the stored remaining time is zeroed, the sleep
                // screen service starts and music is notified. Any other value refreshes the
                // remaining time, arms the next alarm and shows a popup with the intent's value.
                if (remainingTime == 0) {
                    instance.setRemainingTimeInSeconds(0);
                    IntentUtils.startSleepScreenService(context);
                    IntentUtils.sendBroadcastToNotifyTimeExpiredForMusic(context);
                } else {
                    instance.updateRemainingTime();
                    PlayTimeManager.getInstance().setRemainingTimeAlarm();
                    showRemainingTimeAlert(context, remainingTime);
                }
                break;
            case "com.sec.kidsplat.parentalcontrol.intent.action.DATE_CHANGED":
                // A new day is started only in TorveRel state. The start date is reset, the alarm
                // is armed or cancelled depending on whether the play timer is on, and usage data
                // is written before setAppData. Outside that state, an open sleep screen is
                // closed.
                if (StateManager.getInstance().getIsTorveRelState()) {
                    PlayTimeManager.getInstance().setStartDate();
                    if (PlayTimeManager.getInstance().isPlayTimerEnabled()) {
                        PlayTimeManager.getInstance().setRemainingTimeAlarm();
                    } else {
                        PlayTimeManager.getInstance().cancelRemainingTimeAlarm();
                    }
                    UsageManager.getInstance().insertTimeUsageData(true);
                    UsageManager.getInstance().insertAppUsageData(true);
                    UsageManager.getInstance().setAppData();
                } else if (StateManager.getInstance().getIsSleepScreenMode()) {
                    IntentUtils.sendBroadcastToCloseSleepScreen(context);
                }
                break;
            case Intent.ACTION_SHUTDOWN:
                StateManager.getInstance().setState(1);
                // Shutdown saves the finish time and writes app usage with false, where the
                // date-change path passes true.
                PlayTimeManager.getInstance().saveTimeToFinishTorveRel();
                UsageManager.getInstance().insertAppUsageData(false);
                break;
            default:
                break;
        }
    }

    private void showRemainingTimeAlert(Context context, int remainingTime) {
        if (!SamsungKidsUtils.getIsSamsungKidsMode(context)) {
            KidsLog.w(TAG, "The user is not using the kid's platform. The alert popup window will not be displayed!");
            return;
        }

        // The popup is suppressed only when the keyguard is both locked and secure. A locked but
        // non-secure keyguard still shows it.
        if (KeyguardManagerUtils.getInstance().isKeyguardLocked() &&
                KeyguardManagerUtils.getInstance().isKeyguardSecure()) {
            KidsLog.w(TAG, "The user is in the lock screen. The alert popup window will not be displayed!");
            return;
        }

        RemainTimeAlertView view = new RemainTimeAlertView(context);
        view.setRemainTime(remainingTime);
        view.show();
    }
}
