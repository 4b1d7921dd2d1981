/*
 * Switches the device into and out of kids mode, and checks play time.
 * initSandBoxOnSamsungKidsEntered starts the phone and browser services, sends broadcasts, turns
 * multi-window off, requests audio focus, sets the mode flag and arms a midnight alarm. It then
 * makes this app the default launcher and reports through SetLauncherCompleteListener.
 * unInitSandBoxOnSamsungKidsExited reverses most of these steps and restores the saved default
 * apps last. checkPlayTime chooses between the sleep screen and the normal state, and all methods
 * are static.
 */
package com.sec.android.app.torverel.apps.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.samsung.android.app.SemMultiWindowManager;
import com.sec.android.app.torverel.apps.ui.notification.BadgeCache;
import com.sec.android.app.torverel.common.utils.ActivityManagerUtils;
import com.sec.android.app.torverel.common.utils.AlarmManagerUtils;
import com.sec.android.app.torverel.common.utils.AppUtils;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.common.utils.DefaultAppSetter;
import com.sec.android.app.torverel.common.utils.IndicatorManager;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.SamsungKidsUtils;
import com.sec.android.app.torverel.install.domain.StubDownloadManager;
import com.sec.android.app.torverel.playtime.PlayTimeManager;
import com.sec.android.app.torverel.playtime.state.StateManager;
import com.sec.android.app.torverel.sandbox.SandBoxManager;
import com.sec.android.app.torverel.theme.ThemeManager;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

/**
 * AppsInitiator to init or uninit apps when user starts or exits Kids Mode
 */
public class AppsInitiator {
    /**
     * Log tag shared by every message in this class.
     */
    private static final String TAG = AppsInitiator.class.getSimpleName();
    /**
     * Key given to SemMultiWindowManager both when multi-window is turned off on entry and when it
     * is turned back on at exit, so the two calls pair up.
     */
    private static final String KEY_ENABLE_MULTIWINDOW = "kids_mode";

    /**
      * Check PlayTime,then launch SleepScreen or not
     * */
    public static void checkPlayTime(Context context) {
        /* Check playtime */
        if (PlayTimeManager.getInstance().hasNoRemainingTime()) {
            // With no time left, the sleep screen is started and the state is left untouched.
            KidsLog.i(TAG, "remaining time is 0. Start SleepScreen.");
            ContextUtils.safeStartActivity(context, IntentUtils.getIntentForSleepScreen());
        } else {
            // Otherwise a still-running lock screen is told by broadcast to close before the state
            // is set to 2; the exit path sets it to 1 instead.
            if (ActivityManagerUtils.getInstance().isLockScreenRunning()) {
                IntentUtils.sendBroadcastToCloseSleepScreen(context);
            }
            StateManager.getInstance().setState(2);
        }
    }

    /**
     * Init AudioFocus
     */
    public static void initAudioFocus(Context context) {
        // getSystemService can return null, in which case the request is skipped rather than
        // failing.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // The request has no focus-change listener, so later focus losses are not observed
            // here.
            AudioFocusRequest audioFocusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).build();
            // Called on both entry and exit, so each transition takes full audio focus from any
            // app that held it.
            audioManager.requestAudioFocus(audioFocusRequest);
        }
    }

    /**
     * Initialize Sandbox On SamsungKids Entered
     */
    public static void initSandBoxOnSamsungKidsEntered(SetLauncherCompleteListener listener) {
        // The context comes from the device singleton, not from the caller, so no Activity is
        // needed to run this.
        Context context = AndroidDevice.getInstance().getContext();

        IndicatorManager.getInstance().notifyNotification();
        IntentUtils.startKidsPhoneService(context, true);
        IntentUtils.startKidsBrowserService(context, true, ThemeManager.getInstance().getURL());
        IntentUtils.sendBroadcastToStartKidsMode(context);
        IntentUtils.sendBroadcastToDisableSemAccessControl(context);
        IntentUtils.sendBroadcastToNotifyDefaultHomeChangeForOthers(context, true);
        // Multi-window is turned off here and back on at exit; a failure is only logged, so entry
        // continues.
        setMultiWindowEnabled(false);
        context.sendBroadcast(new Intent("intent.stop.app-in-app"));
        initAudioFocus(context);
        SamsungKidsUtils.setIsSamsungKidsMode(context, true);
        PlayTimeManager.getInstance().checkTimeToFinishTorveRel();
        // The alarm fires at the epoch time DateUtils gives for tomorrow's midnight, using the
        // pending intent from IntentUtils.
        AlarmManagerUtils.setAlarm(context, DateUtils.getTomorrowMidnightEpochMillis(),
                IntentUtils.getPendingIntentForMidnightAlarm(context));

        // Launcher setup runs last. The listener fires only once this app is the default launcher;
        // if that fails it is never called and kids mode is ended by broadcast instead.
        setDefaultApps(listener, context);
    }

    /**
     * Reverses setDefaultApps: the call app always, the browser only on Android 10 (Q) and above
     * to match the entry path, and then the saved launcher is started.
     */
    private static void restoreDefaultApps(Context context) {
        DefaultAppSetter.restoreDefaultCallApp(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DefaultAppSetter.restoreDefaultBrowserApp(context);
        }
        DefaultAppSetter.startOldLauncher();
    }

    private static void setDefaultApps(SetLauncherCompleteListener listener, Context context) {
        // Call and browser defaults are set on a separate thread that nothing waits for, so the
        // launcher step and the listener callback can finish before these do.
        new Thread(() -> {
            // The boolean is true when the phone package is in SandBoxManager's custom blocked
            // set.
            DefaultAppSetter.setDefaultCallApp(context, null, SandBoxManager.getInstance().getCustomBlockedApps().contains("com.sec.kidsplat.phone"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Same check for the browser package, done only on Android 10 and above, as in
                // restoreDefaultApps.
                DefaultAppSetter.setDefaultBrowserAppAsKidsBrowser(context, SandBoxManager.getInstance().getCustomBlockedApps().contains("com.sec.kidsplat.kidsbrowser"));
            }
        }).start();

        setDefaultLauncher(listener, context);
    }

    private static void setDefaultLauncher(SetLauncherCompleteListener listener, Context context) {
        // resolveInfo may be null; then nothing is saved and this app is still set as the
        // launcher.
        ResolveInfo resolveInfo = AppUtils.getCurrentDefaultLauncher(context);
        // The current launcher is saved only when it is another package, so entering twice never
        // overwrites the saved launcher with this app, and exit can still return to it.
        if (resolveInfo != null && !"com.sec.android.app.torverel".equals(resolveInfo.activityInfo.packageName)) {
            DefaultAppSetter.saveCurrentDefaultLauncher(context, resolveInfo);
        }

        // If this app is already the default, the listener completes at once on the calling
        // thread; otherwise the DefaultAppSetter callback decides.
        if (resolveInfo != null && "com.sec.android.app.torverel".equals(resolveInfo.activityInfo.packageName)) {
            listener.onComplete();
        } else {
            DefaultAppSetter.setDefaultLauncher(context, "com.sec.android.app.torverel", (getResult) -> {
                if (getResult) {
                    KidsLog.i(TAG, "setDefaultLauncher success");
                    listener.onComplete();
                } else {
                    KidsLog.w(TAG, "setDefaultLauncher fail");
                    // On failure the listener is never called.
                    IntentUtils.sendBroadcastToFinishKidsMode(context);
                }
            });
        }
    }

    private static void setMultiWindowEnabled(boolean isEnabled) {
        // Any exception from the multi-window manager is caught and logged so that entry and exit
        // keep going.
        try {
            SemMultiWindowManager manager = new SemMultiWindowManager();
            manager.setMultiWindowEnabled(KEY_ENABLE_MULTIWINDOW, isEnabled);
        } catch (Exception e) {
            KidsLog.w(TAG, "Signing Fail - setMultiWindowEnabled: " + e.getMessage());
        }
    }

    /**
     * Uninitialize Sandbox On SamsungKids Exited
     */
    public static void unInitSandBoxOnSamsungKidsExited() {
        // Exit mirrors entry: the services are called with false, the home-change broadcast is
        // sent with false and multi-window is turned back on.
        Context context = AndroidDevice.getInstance().getContext();
        IndicatorManager.getInstance().deleteNotificationAll();
        IntentUtils.startKidsPhoneService(context, false);
        IntentUtils.startKidsBrowserService(context, false, null);
        IntentUtils.stopConsistencyChecker(context);
        IntentUtils.sendBroadcastToNotifyDefaultHomeChangeForOthers(context, false);
        setMultiWindowEnabled(true);
        initAudioFocus(context);
        // The badge cache is released and play time is saved before the mode flag is cleared.
        BadgeCache.getInstance().releaseInstance();
        PlayTimeManager.getInstance().saveTimeToFinishTorveRel();
        StubDownloadManager.forceFinishToDownload();
        SamsungKidsUtils.setIsSamsungKidsMode(context, false);
        // State 1 here pairs with state 2 set in checkPlayTime.
        StateManager.getInstance().setState(1);

        // Default apps are restored after every other exit step.
        restoreDefaultApps(context);
    }

    /**
     * Called either directly from setDefaultLauncher or from the DefaultAppSetter callback, and
     * only on success.
     */
    public interface SetLauncherCompleteListener {
        void onComplete();
    }
}
