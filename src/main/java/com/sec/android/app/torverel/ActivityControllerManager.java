/*
 * Starts and stops a system-wide activity controller for the kids home, and tracks which kind of
 * caller started it. startActivityController stores the context, builds an
 * ActivityControllerListener for the current user and calls enableActivityController(true). That
 * call registers the listener through SemSystem, takes over media buttons with an active
 * MediaSession and requests the Home key for the in-call screen. stopActivityController reverses
 * this only for a caller of the same kind. All state is static and shared, so a start must set
 * mContext and mActivityControllerListener before the enable, parental-control and stop paths can
 * work.
 */
package com.sec.android.app.torverel;

import android.app.ActivityManager;
import com.samsung.android.compat.SemStatusBarManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.samsung.android.view.SemWindowManager;
import com.sec.android.app.torverel.apps.model.db.KidsProvider;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.garririo.utils.KidsLog;
import com.samsung.android.compat.SemSystem;

public class ActivityControllerManager {
    final static String TAG = ActivityControllerManager.class.getSimpleName();
    /**
     * Created by blockMediaButton, so each enable makes a new session, and released by
     * enableMediaButton.
     */
    private static MediaSession mMediaSession;
    /**
     * Guards enableActivityController so the listener is registered or unregistered only on a real
     * change of state; getIsRunning also reads it.
     */
    public static boolean mIsActivityControllerRunning = false;
    /** True while Find My Mobile holds the device locked (the older home's lock receiver set it). */
    public static boolean sIsFMMActive = false;
    public static ActivityControllerListener mActivityControllerListener;
    static Context mContext;
    public int mKidID;
    /**
     * Caller kind recorded at start, one of the three FROM_ constants; stopActivityController acts
     * only when the stopping caller maps to the same kind.
     */
    private static String mStartedMode;
    private static final String FROM_KIDS_HOME = "TorveRel";
    private static final String FROM_SETUP_WIZARD = "SetupWizard";
    private static final String FROM_UNKNOWN = "Unknown";

    // Grabs media button events with an active session so they do not reach other players.
    private static void blockMediaButton() {
        mMediaSession = new MediaSession(mContext, TAG);
        mMediaSession.setCallback(new MediaSession.Callback() {
            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
                // The toast is posted to a Handler rather than shown inline, and only while the
                // kids home is in front; either way the event then goes on to the default
                // handling.
                if (KidsModeUtilities.isTorveRelRunning(mContext)) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            String toastMessage = mContext.getResources().getString(R.string.incoming_call_popup);
                            Toast.makeText(mContext, toastMessage, Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    KidsLog.i(TAG, "Kids Home is not the foreground application. Not showing toast message.");
                }
                return super.onMediaButtonEvent(mediaButtonIntent);
            }
        });
        PlaybackState.Builder playBackState = new PlaybackState.Builder();
        playBackState.setActions(PlaybackState.ACTION_PLAY_FROM_MEDIA_ID |
                PlaybackState.ACTION_PLAY_PAUSE |
                PlaybackState.ACTION_SKIP_TO_NEXT |
                PlaybackState.ACTION_SKIP_TO_PREVIOUS |
                PlaybackState.ACTION_PLAY |
                PlaybackState.ACTION_PAUSE);
        // An active session that has the media-button flags and a playing state is one the
        // platform prefers when it routes media buttons; the playing state uses position 0 and
        // speed 0.
        mMediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mMediaSession.setActive(true);
        playBackState.setState(PlaybackState.STATE_PLAYING, 0, 0);
        mMediaSession.setPlaybackState(playBackState.build());
    }

    public static void disableNotificationExpand(Context context) {
        try {
            // The cast and the call sit inside the try, so a missing service or any other failure
            // only prints a stack trace.
            SemStatusBarManager manager = (SemStatusBarManager) context.getSystemService("sem_statusbar");
            manager.disable(65536);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static public void enableActivityController(boolean state) {
        KidsLog.d(TAG, "enableActivityController(), state : " + state);
        try {
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            // Each branch fires only when the state changes, so repeated calls with the same value
            // never register twice; a call before startActivityController finds mContext or the
            // listener null, lands in the catch and only logs.
            if (state && !mIsActivityControllerRunning) {
                mIsActivityControllerRunning = true;
                SemSystem.semRegisterActivityControllerListener(am, mActivityControllerListener);
                blockMediaButton();
            } else if (!state && mIsActivityControllerRunning) {
                mIsActivityControllerRunning = false;
                SemSystem.semUnregisterActivityControllerListener(am, mActivityControllerListener);
                enableMediaButton();
            }
            // Unlike the branches above, the Home key request runs on every call and targets the
            // in-call activity of the package the listener reports.
            String InCallUiPkg = mActivityControllerListener.getInCallUiPkg();
            KidsLog.d(TAG, "block home key in emergency dialer : state : " + state);
            SemWindowManager.getInstance().requestSystemKeyEvent(KeyEvent.KEYCODE_HOME,
                    new ComponentName(InCallUiPkg , InCallUiPkg + ".SecInCallActivity"), state);
        } catch (Exception e) {
            KidsLog.e(TAG, "Failed talking with activity manager!");
        }
    }

    private static void enableMediaButton() {
        // The field is null until the first enable; after release it still points to the old
        // session, which the next enable replaces.
        if (mMediaSession != null) {
            mMediaSession.release();
        }
    }

    public static void enableNotifications(Context context) {
        try {
            SemStatusBarManager manager = (SemStatusBarManager) context.getSystemService("sem_statusbar");
            // Passes 0, where disableNotificationExpand passes 65536.
            manager.disable(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A name starting with "SetupWizard" maps to SetupWizard. Exactly the AppsActivity simple name
     * maps to TorveRel. Anything else, including null or empty, maps to Unknown.
     */
    private static String getActivityType(String activityName) {
        if (!TextUtils.isEmpty(activityName)) {
            if (activityName.startsWith(FROM_SETUP_WIZARD)) {
                return FROM_SETUP_WIZARD;
            }
        }

        if ("AppsActivity".equals(activityName)) {
            return FROM_KIDS_HOME;
        }

        return FROM_UNKNOWN;
    }

    public static boolean getIsRunning() {
        return mIsActivityControllerRunning;
    }

    public static void setIsParentalControl(boolean isParentalControl) {
        try {
            // If the listener call throws, for example because it is null before any start, the
            // broadcast is skipped, so the broadcast is sent only after the listener has accepted
            // the value.
            mActivityControllerListener.setIsParentalControl(isParentalControl);
            setParentalState(mContext, isParentalControl);
        } catch (Exception e) {
            KidsLog.e(TAG, "Failed talking with activity listener!");
        }
    }


    public static void setParentalState(Context context, boolean isParentalControl) {
        Intent intent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN");
        intent.putExtra("parentalcontrol_running_state", isParentalControl);
        // Only receivers holding the named permission get this broadcast, and the extra carries
        // the new state.
        context.sendBroadcast(intent, "com.samsung.torverel.PARENTALCONTROL_PERMISSION");
    }

    public static void startActivityController(Context context, String from) {
        // A second start while running is ignored, so the first caller's context, listener and
        // mode are kept.
        if (!mIsActivityControllerRunning) {
            mStartedMode = getActivityType(from);
            mContext = context;
            // A new listener is built on each start for the current user id from KidsProvider,
            // with a Handler bound to the calling thread's looper.
            mActivityControllerListener = new ActivityControllerListener(context, new Handler(),
                    KidsProvider.getCurrentUserId(context));

            // Only a SetupWizard caller flags the listener; TorveRel and Unknown callers leave the
            // flag unset.
            if (FROM_SETUP_WIZARD.equals(mStartedMode)) {
                mActivityControllerListener.setFromSetupWizard(true);
            }
            enableActivityController(true);
        }
    }

    static public void stopActivityController(String from) {
        // Example: after a start from "SetupWizardStep" (kind SetupWizard), a stop from
        // "AppsActivity" (kind TorveRel) is ignored, but a stop from any name that starts with
        // "SetupWizard" goes ahead; two unrelated names both map to Unknown and so match each
        // other.
        if (mIsActivityControllerRunning && getActivityType(from).equals(mStartedMode)) {
            enableActivityController(false);
        }
    }
}
