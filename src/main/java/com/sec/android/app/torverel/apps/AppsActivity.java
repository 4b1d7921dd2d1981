/*
 * Runs a kids-mode home screen that takes over as the device's default home activity and hands
 * control back to the previous launcher when the mode ends. On creation it records the current
 * home component in a SharedPreferences file and makes this activity the preferred home. It then
 * seeds each kid's whitelist with stub and essential apps and registers the broadcast receivers
 * that drive dialogs, badges and the play timer. Each resume refreshes the pages, the avatar and
 * the play-timer subscription and restarts the activity controller when the kid changes; pause and
 * destroy undo these steps in reverse. A mode-change broadcast, or a call to
 * setAndStartOldLauncher, reads the stored component back to relaunch the old home.
 */
package com.sec.android.app.torverel.apps;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothProfile;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.android.app.SemMultiWindowManager;
import com.samsung.android.samsunganalytics.SALogUtil;
import com.samsung.android.view.SemWindowManager;
import com.samsung.animationengine.core.SoundPlayer;
import com.sec.android.app.torverel.ActivityControllerManager;
import com.sec.android.app.torverel.DefaultAppsLoader;
import com.sec.android.app.torverel.TorveRelApplication;
import com.sec.android.app.torverel.TorveRelStartActivity;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.RequestPlaytimeServiceBinder;
import com.sec.android.app.torverel.apps.model.db.BadgeCache;
import com.sec.android.app.torverel.apps.model.db.Contracts;
import com.sec.android.app.torverel.apps.model.db.KidsProvider;
import com.sec.android.app.torverel.apps.model.db.NotificationKeyData;
import com.sec.android.app.torverel.apps.model.db.NotificationListener;
import com.sec.android.app.torverel.birthdaynotification.service.CheckBirthdayService;
import com.sec.android.app.torverel.sound.SoundPlayerProxy;
import com.sec.android.app.torverel.tutorial.Tutorial;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.android.app.torverel.util.SystemUtil;
import com.sec.kidsplat.installer.InstallerUtilities;
import com.sec.kidsplat.installer.StubDownloadManager;
import com.sec.kidsplat.media.provider.sideloaded.provider.ConsistencyChecker;
import com.sec.kidsplat.parentalcontrol.controller.ActivityForKids;
import com.sec.kidsplat.parentalcontrol.controller.SleepScreenActivity;
import com.sec.kidsplat.parentalcontrol.controller.manager.PlayTimeManager;
import com.sec.kidsplat.parentalcontrol.controller.manager.TutorialManager;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.ApplicationWhiteListContract;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import com.samsung.android.compat.SemSystem;

public class AppsActivity extends ActivityForKids implements NotificationListener.NotificationsChangedListener {

    /**
     * Broadcast sent from setupSandbox, with PARENTAL_CONTROL_PERMISSION required of receivers, to
     * announce that the kids home has started.
     */
    private static final String KIDS_HOME_START = "com.sec.android.app.torverel.KIDS_HOME_START";
    private static final String PLAY_TIMER_PERMISSION = "com.samsung.torverel.broadcast.PLAY_TIMER_PERMISSION";

    /**
     * Declared but not read by any code in this class.
     */
    private static final String PARENTAL_CONTROL_PINCODE = "com.sec.kidsplat.parentalcontrol.ui.PincodeActivity";

    private static final String PARENTAL_CONTROL_PERMISSION = "com.samsung.torverel.PARENTALCONTROL_PERMISSION";
    private static final String KIDS_HOME_SHOW_SLEEPSCREEN = "com.sec.kidsplat.parentalcontrol.intent.action.SHOW_SLEEPSCREEN";
    private static final String KIDS_HOME_MODE_CHANGE_PERMISSION = "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION";
    /**
     * Holds the same string as KIDS_HOME_MODE_CHANGE_PERMISSION; the mode-change receiver is
     * registered with this one and the start broadcast is sent with the other.
     */
    private static final String KIDS_MODE_CHANGE_PERMISSION = "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION";
    /**
     * Reply action carrying the remaining play time; setUpOnResume listens for it after sending
     * KIDS_HOME_GET_REMAINING_TIME.
     */
    private static final String KIDS_HOME_CURRENT_REMAINING_TIME = "com.sec.kidsplat.parentalcontrol.intent.action.CURRENT_REMAINING_TIME";
    private static final String KIDS_HOME_GET_REMAINING_TIME = "com.sec.kidsplat.parentalcontrol.intent.action.GET_REMAINING_TIME";
    private static final String BTKEYBOARD_ACTION_STATE_CHANGED = "android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED";
    /**
     * Fixed notification id, so each call to sendNotificationToNotificationBar replaces the
     * earlier notice instead of stacking a new one.
     */
    private static final int KIDSMODE_NOTIFICATION_ID = 536373;
    private static final String PARENTAL_CONTROL_RUN = "com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN";
    private static final String PARENTAL_CONTROL_RUN_EXTRA = "parentalcontrol_running_state";
    private static final String ACTION_BIRTHDAY_CLOSED = "com.sec.kidsplat.landingwidget.intent.action.BIRTHDAY_CLOSED";
    private static final String ACTION_BIRTHDAY_PERMISSIONS = "com.samsung.torverel.PARENTALCONTROL_PERMISSION";

    /**
     * The FMM lock and unlock actions only flip sIsFMMActive in mFMMLockReceiver.
     */
    private static final String FMM_UNLOCKED_ACTION = "com.android.internal.policy.impl.Keyguard.PCW_UNLOCKED";
    private static final String FMM_LOCKED_ACTION = "com.android.internal.policy.impl.Keyguard.PCW_LOCKED";

    /**
     * This app's start component; storeOldLauncher never records it as the old launcher, and
     * setAndStartOldLauncher swaps it for sNormalMode.
     */
    private static final ComponentName sTorveRelMode = new ComponentName(TorveRelApplication.class.getPackage().getName(),
            TorveRelStartActivity.class.getCanonicalName());
    /**
     * Fallback launcher used when no previous home was stored, or when the stored one is this app
     * or the chooser.
     */
    private static final ComponentName sNormalMode = new ComponentName("com.sec.android.app.launcher", "com.android.launcher2.Launcher");
    /**
     * The platform chooser activity; resolveActivity returns it when no default home is set, so it
     * can end up stored and needs special handling on restore.
     */
    private static final ComponentName sResolverMode = new ComponentName("android", "com.android.internal.app.ResolverActivity");
    /**
     * Both keys must be present in PREFERENCE for getOldLauncherComponentName to use the stored
     * component.
     */
    private static final String OLD_LAUNCHER_PACKAGENAME = "oldDefaultLauncherPackagename";
    private static final String OLD_LAUNCHER_CLASSNAME = "oldDefaultLauncherClassname";
    private static final String PREFERENCE = "oldDefaultLauncher";
    private static final String ACTION_USER_SWITCHED = "android.intent.action.USER_SWITCHED";
    private static final String ACTION_CONFIG_CHANGED = "android.intent.action.CONFIGURATION_CHANGED";

    private static final String EXTRA_PARENTAL_CONTROL_PINCODE_MODE = "pincode_mode";
    private static final String EXTRA_PARENTAL_CONTROL_PINCODE_FROM = "pincode_from";
    private static final String PROFILE_CHOSEN_EXTRA = "profileChosen";

    static final String TAG = AppsActivity.class.getSimpleName();
    /**
     * Reset to true on every resume; other code can read it to decide whether an app may be
     * launched from the apps section.
     */
    public static boolean sAppsSectionLaunchAllowed = true;
    /** Whether the FMM lock is active (TRUE) or not (FALSE) */
    public static boolean sIsFMMActive = false;

    static SoundPlayer sSoundPlayer = new SoundPlayerProxy();

    /**
     * Static so enable and disable act on the same listener; disableNotificationReceiver always
     * resets it to null.
     */
    private static NotificationListener mNotiListener = null;

    private static final String SERVICE_KIDS_UPDATE_CHECK = "com.sec.kidsplat.installer.service.KidsUpdateCheckService";
    private static final String ACTION_KIDS_UPDATE_CHECK = "com.sec.kidsplat.installer.START_UPDATE_CHECK_SERVICE";

    /**
     * Parallel to STUB_APPS_ACTIVITIES: the package at index i is paired with the activity class
     * at the same index. Both arrays hold seven entries.
     */
    private static final String[] STUB_APPS = {
            "com.sec.kidsplat.media.kidsmusic",
            "com.sec.kidsplat.drawing",
            "com.sec.kidsplat.kidstalk",
            "com.sec.kidsplat.media.kidsmedia",
            "com.sec.android.app.kids3d",
            "com.sec.kidsplat.kidsbcg",
            "com.sec.kidsplat.kidsbrowser"
    };

    private static final String[] STUB_APPS_ACTIVITIES = {
            "com.sec.kidsplat.media.kidsmusic.MusicPlayerActivity",
            "com.sec.kidsplat.drawing.MainActivity",
            "com.sec.kidsplat.kidstalk.KidsTalkActivity",
            "com.sec.kidsplat.media.kidsmedia.KidsMediaActivity",
            "com.sec.android.app.torverel.MainActivity",
            "com.sec.kidsplat.kidsbcg.CustomUnityPlayerActivity",
            "com.sec.kidsplat.kidsbrowser.ui.activity.MainScreenActivity",
    };

    /**
     * Kid whose pages are shown; onResume replaces it with the provider's current kid after
     * comparing the two to decide whether to restart the controller.
     */
    private int mCurrentKidsId = 1;
    private AppsController mAppsController;
    private boolean mIsPlaySection = false;
    /**
     * True while the first-run tutorial covers the screen; it hides the bottom buttons and removes
     * the pager from accessibility.
     */
    boolean mTutorialModeEnabled = false;
    /**
     * Set from window focus, so touches are only blocked while another window has focus.
     */
    private boolean mBlockTouch = false;
    private NotificationManager mNotificationManager;
    /**
     * Pager item saved in onPause and restored in onResume; -1 is treated as the first page.
     */
    private int mCurrentPage = 0;
    private LinearLayout mPCButton;
    private ImageView mParentalControl;
    private ImageView mPlayButton;
    private ImageView mExitKidsMode;
    private ImageView mPageInfoKidsStore;

    /**
     * Raw lists; insertStubToWhitelist checks mStubApps first and only then mEssentialApps, and
     * ignores any title in neither list.
     */
    private ArrayList mEssentialApps = new ArrayList();
    private ArrayList mStubApps = new ArrayList();
    private ArrayList mStubAppActivities = new ArrayList();

    private View mViewPager;
    RelativeLayout mAppsSectionLayout;
    View mCroco;
    View mCrocoHand;

    ConsistencyChecker mConsistencyChecker;

    private MediaSession mMediaSession;

    /**
     * Created during construction on the main thread, so the croco tasks it posts run on the UI
     * thread.
     */
    Handler mHandlerAppZoneAnim = new Handler();

    Runnable mAppZoneCrocoAnimTask = new Runnable() {
        @Override
        public void run() {
            KidsLog.d(TAG, "-- startAnimationChain");
            startAppZoneCrocoAnimation();
        }
    };
    /**
     * Last background set by themeSetBGImage, passed along to the play button when a
     * remaining-time update arrives.
     */
    Drawable mBackgroundImage;

    /**
     * Quits kids mode when a mode-change broadcast names "torverel". The work is posted 10 ms
     * later, so the receiver returns before the old launcher starts, the birthday service stops
     * and the activity finishes.
     */
    private final BroadcastReceiver mModeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            KidsLog.e(TAG, "mModeChangeReceiver :" + intent + " name[" + intent.getStringExtra("name") + "]");
            // Any other name, or a missing one, is logged and ignored.
            if (intent.getStringExtra("name") != null && intent.getStringExtra("name").equals("torverel")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startOldLauncher(context);
                        stopService(new Intent(getApplicationContext(), CheckBirthdayService.class));
                        finish();
                    }
                }, 10);
            }
        }
    };

    /**
     * On every configuration-change broadcast, warns about a hardware keyboard. A QWERTY keyboard
     * takes precedence (error 46); a covering mobile keyboard shows error 80 only when the
     * keyboard is not QWERTY.
     */
    private final BroadcastReceiver mMobileKeyboardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_CONFIG_CHANGED)) {
                Configuration newConfig = context.getResources().getConfiguration();
                KidsLog.d(TAG, "ACTION_CONFIG_CHANGED keyboard = " + newConfig.keyboard + " " + SemSystem.getSemMobileKeyboardCovered(newConfig));
                if (newConfig.keyboard == Configuration.KEYBOARD_QWERTY) {
                    KidsModeUtilities.showErrorDialog(AppsActivity.this, KidsModeUtilities.ERROR_46);
                } else if (SemSystem.getSemMobileKeyboardCovered(newConfig) == SemSystem.KEYBOARDCOVERED_YES){
                    KidsModeUtilities.showErrorDialog(AppsActivity.this, KidsModeUtilities.ERROR_80);
                }
            }
        }
    };

    /**
     * Registered only between setUpOnResume and onPause, so play-time updates are applied only
     * while the screen is in front.
     */
    final BroadcastReceiver mPlayTimerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            KidsLog.d(TAG, "onReceive to update playTime.");
            String action = intent.getAction();
            if (KIDS_HOME_CURRENT_REMAINING_TIME.equals(action)) {
                // The play button update touches views, so it is posted to the UI thread and does
                // not run inside onReceive.
                final Runnable updateTimerRunnable = new Runnable() {
                    @Override
                    public void run() {
                        KidsLog.d(TAG, "run to update playTime.");
                        PlayButtonCallback.getInstance().updatePlayButton(intent, mPlayButton, mBackgroundImage);
                    }
                };
                runOnUiThread(updateTimerRunnable);
            }
        }
    };

    /**
     * Also registered for user-present and package-added actions; those match neither branch and
     * are only logged.
     */
    private final BroadcastReceiver mFMMLockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            KidsLog.d(TAG, "FMM LOCK/UNLOCKED RECEIVER");
            if (FMM_LOCKED_ACTION.equals(intent.getAction())) {
                KidsLog.d(TAG, "FMM PCW LOCKED");
                sIsFMMActive = true;
            } else if (FMM_UNLOCKED_ACTION.equals(intent.getAction())) {
                KidsLog.d(TAG, "FMM PCW UNLOCKED");
                sIsFMMActive = false;
            }
        }
    };

    /**
     * Hides the update badge whenever the birthday widget reports it was closed, since it always
     * passes false.
     */
    final BroadcastReceiver mBirthdayCloseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            KidsLog.d(TAG, "onReceive to update Birthday Widget visible");
            checkUpdateBadgeIsNeeded(false);
        }
    };

    /**
     * Takes media-button focus with a session that is active and reports STATE_PLAYING, so media
     * keys are routed here rather than to a player; the callbacks only log and onMediaButtonEvent
     * returns false without acting on the key. enableMediaButton releases this session.
     */
    private void blockMediaButton() {
        mMediaSession = new MediaSession(getApplicationContext(), TAG);
        mMediaSession.setCallback(new MediaSession.Callback() {

            @Override
            public void onPlay() {
                KidsLog.d(TAG, "onPlay mMediaSession won't be released");
            }

            @Override
            public void onStop() {
                KidsLog.d(TAG, "onStop mMediaSession won't be released");
            }

            @Override
            public void onPause() {
                KidsLog.d(TAG, "onPause mMediaSession won't be released");
            }

            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
                return false;
            }

        });

        PlaybackState.Builder playbackstateBuilderPlay = new PlaybackState.Builder();

        // Advertises every transport action so the session looks like a full player to the system.
        long PLAYBACK_STATE_ACTIONS =
                PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_SKIP_TO_PREVIOUS | PlaybackState.ACTION_PAUSE
                        | PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PLAY_PAUSE
                        | PlaybackState.ACTION_PLAY_FROM_MEDIA_ID;

        playbackstateBuilderPlay.setActions(PLAYBACK_STATE_ACTIONS);

        // These local values match the platform's FLAG_HANDLES_MEDIA_BUTTONS (1) and
        // FLAG_HANDLES_TRANSPORT_CONTROLS (2).
        final int FLAG_HANDLES_MEDIA_BUTTONS = 1 << 0;
        final int FLAG_HANDLES_TRANSPORT_CONTROLS = 1 << 1;
        mMediaSession.setFlags(FLAG_HANDLES_MEDIA_BUTTONS | FLAG_HANDLES_TRANSPORT_CONTROLS
        );
        mMediaSession.setActive(true);

        // Position 0 and speed 0: the state only marks the session as playing and no progress is
        // ever reported.
        playbackstateBuilderPlay.setState(PlaybackState.STATE_PLAYING, 0, 0);
        mMediaSession.setPlaybackState(playbackstateBuilderPlay.build());
    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            SystemUtil.sendCleanMemory(getApplicationContext());
        }
    };

    /**
     * Shows error 45 when a Bluetooth input device connects. On API above 22 a device whose
     * hardware type is "gaming_ir" is exempt and only logged; on older APIs every connection shows
     * the error.
     */
    private final BroadcastReceiver mConnectBTKeyboard = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BTKEYBOARD_ACTION_STATE_CHANGED)) {
                // A missing state extra defaults to disconnected, so no dialog is shown.
                int state = intent.getIntExtra(
                        BluetoothProfile.EXTRA_STATE,
                        BluetoothProfile.STATE_DISCONNECTED);
                KidsLog.d(TAG, "BluetoothProfile.EXTRA_STATE = " + state);
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    if (Build.VERSION.SDK_INT > 22) {
                        if (DeviceInfo.getHWType().equals("gaming_ir")) {
                            KidsLog.d(TAG, "BT Keyboard, Mouse Connected and Gaming IR");
                        } else {
                            KidsModeUtilities.showErrorDialog(AppsActivity.this, KidsModeUtilities.ERROR_45);
                        }
                    } else {
                        KidsModeUtilities.showErrorDialog(AppsActivity.this, KidsModeUtilities.ERROR_45);
                    }
                }
            }
        }
    };

    /**
     * Re-seeds stub apps for the current kid when parental control broadcasts a refresh. Any
     * exception, such as a failed provider query, is logged and the remaining titles are skipped.
     */
    private final BroadcastReceiver mStubAppsAddedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int currentUserId = KidsProvider.getCurrentUserId(context);
                for (String title : (ArrayList<String>) mStubApps) {
                    insertStubToWhitelist(title, currentUserId);
                }
            } catch (Exception e) {
                KidsLog.e(TAG, "refresh stub apps failed " + e);
            }
        }

    };

    /**
     * Unregisters without failing when the receiver is not registered. For example, onResume can
     * finish early before setUpOnResume registers mPlayTimerReceiver, and onPause then unregisters
     * it anyway.
     */
    final void safeUnregisterReceiver(BroadcastReceiver receiver) {
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            KidsLog.d(TAG, "try call for Receiver unregisterReceiver again " + e);
        }
    }

    /**
     * Local broadcast listener that reacts only to the "need_to_update" preference, showing the
     * badge when the stored value is exactly "true".
     */
    private final BroadcastReceiver mChangePrefReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String prefName = intent.getStringExtra("prefName");

            if ("need_to_update".equals(prefName)) {
                checkUpdateBadgeIsNeeded("true".equals(KidsModeUtilities.getPref("need_to_update", context)));
            } else {
                KidsLog.d(TAG, prefName + "is not matched");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KidsLog.i(TAG, "Buid Version SDK: " + Build.VERSION.SDK_INT);
        // Set before setup because the whitelist seeding in setupOnCreate relies on stub apps
        // being enabled.
        KidsModeUtilities.STUB_APPS_ENABLED = true;
        // Screen size is cached in SystemUtil; a zero in either dimension means it was never
        // measured, so both are read again from this activity.
        if (SystemUtil.getDeviceHeight() == 0 || SystemUtil.getDeviceWidth() == 0) {
            SystemUtil.initWidthAndHeight(this);
        }
        setupOnCreate();
        KidsModeUtilities.checkDefaultCallApp(getApplicationContext());
    }

    /**
     * Starts at most one verification per activity, since later calls see a non-null checker. The
     * check runs on a background thread so it does not block onCreate.
     */
    private void checkConsistency() {
        if (mConsistencyChecker == null) {
            mConsistencyChecker = new ConsistencyChecker(getApplicationContext());
            //call ConsistencyChecker
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Copies the field first because onDestroy may shut the checker down and set
                    // the field to null while this thread is starting.
                    ConsistencyChecker checker = mConsistencyChecker;
                    if (checker != null) {
                        checker.verify();
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Returns the launcher stored by storeOldLauncher, or sNormalMode when the context is null or
     * either stored string is missing.
     */
    private static ComponentName getOldLauncherComponentName(Context context) {
        ComponentName componentName = sNormalMode;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PREFERENCE, Activity.MODE_PRIVATE);

            String packageName = pref.getString(OLD_LAUNCHER_PACKAGENAME, null);
            String className = pref.getString(OLD_LAUNCHER_CLASSNAME, null);
            if (packageName != null && className != null) {
                componentName = new ComponentName(packageName, className);
            }
        }
        return componentName;
    }

    /**
     * Reads the platform's status_bar_height dimension; returns 0 when that resource id cannot be
     * found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Stops the croco hint: removes a queued start task, then clears any running animation and
     * hides both views so nothing is left visible after pause.
     */
    private void hideAppZoneAnimation() {
        if (mHandlerAppZoneAnim != null) {
            mHandlerAppZoneAnim.removeCallbacks(mAppZoneCrocoAnimTask);
        }

        if (mCroco != null) {
            mCroco.clearAnimation();
            mCroco.setVisibility(View.GONE);
        }
        if (mCrocoHand != null) {
            mCrocoHand.clearAnimation();
            mCrocoHand.setVisibility(View.GONE);
        }
    }

    private void initBottomPanel() {
        mExitKidsMode = (ImageView) findViewById(R.id.exit_button);
        mExitKidsMode.setContentDescription(getApplicationContext().getText(R.string.exitKidsMode) + ", button");
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_ripple);

        // The ripple animation loaded above is passed to the touch listener, which plays it on
        // touch.
        mExitKidsMode.setOnTouchListener(new AppsActivity$5(this, animation));
    }

    /**
     * Called from both onCreate and every resume, so the avatar follows the current kid after a
     * profile switch.
     */
    private void initParentalControlButtonWithAvatar() {
        getResources().getInteger(R.integer.animation_duration_normal);
        mParentalControl = (ImageView) findViewById(R.id.parental_control);
        KidsProvider.getCurrentKidPhoto(this, mParentalControl);
        mParentalControl.setContentDescription(getApplicationContext().getText(R.string.parentalControl) + ", button");
        mParentalControl.setOnTouchListener(new AppsActivity$OnGoParentalControl());
    }

    private void initiateTutorial() {
        Tutorial tutorial = (Tutorial) findViewById(R.id.tutorial_layout);
        // The tutorial shows only until TutorialManager records it as shown; insertTutorial(true)
        // marks it as shown right away, so a later onCreate skips it.
        mTutorialModeEnabled = !TutorialManager.getInstance().hasShown();
        if (mTutorialModeEnabled) {
            TutorialManager.getInstance().insertTutorial(true);
            findViewById(R.id.parental_control).setVisibility(View.GONE);
            findViewById(R.id.exit_button).setVisibility(View.GONE);
        }
        // When the tutorial turns off, the bottom buttons come back, accessibility is restored and
        // the croco hint that onResume skipped during the tutorial is started.
        tutorial.setTutorialChangeStateListener(new Tutorial.TutorialChangeListener() {

            @Override
            public void onChangeState(boolean state) {
                // The tutorial reports off when it is destroyed.
                if (state) {
                    return;
                }
                mTutorialModeEnabled = false;
                updateAccessibilityStatus();
                findViewById(R.id.parental_control).setVisibility(View.VISIBLE);
                findViewById(R.id.exit_button).setVisibility(View.VISIBLE);
                mHandlerAppZoneAnim.post(mAppZoneCrocoAnimTask);
            }
        });
        // Accessibility must be updated after the mode is known so the pager is hidden from screen
        // readers behind the tutorial.
        tutorial.setVisibility(mTutorialModeEnabled ? View.VISIBLE : View.GONE);
        updateAccessibilityStatus();
    }

    /**
     * Gallery and camera are always added; the store app is added only where the kids store is
     * supported, and the phone only on voice-capable devices. Each call appends, so calling it
     * twice on one instance would leave duplicate entries.
     */
    private void loadEssentialAppps() {
        mEssentialApps.add("com.sec.kidsplat.kidsgallery");
        mEssentialApps.add("com.sec.kidsplat.camera");
        if (InstallerUtilities.isSupportKidsStore(this)) {
            mEssentialApps.add("com.sec.android.app.kidsapps");
        }

        if (SettingsUtils.isVoiceCapable(this)) {
            mEssentialApps.add("com.sec.kidsplat.phone");
        }
    }

    /**
     * Posts a notice explaining how to leave kids mode. finish and onDestroy remove it with
     * cancelAll.
     */
    private void sendNotificationToNotificationBar() {
        Notification notification = new Notification.Builder(getApplicationContext())
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.noti_kid_mode)
                .setContentTitle(getResources().getString(R.string.kids_mode))
                .setContentText(getResources().getString(R.string.label_leave_kids_mode_by_pressing_home_key))
                .build();

        mNotificationManager.notify(KIDSMODE_NOTIFICATION_ID, notification);
    }

    /**
     * Leaves kids mode by clearing the preferred home of every installed home app and then
     * starting the restored launcher. If this app's start component was stored, sNormalMode is
     * started with its preference cleared; if the chooser was stored, sNormalMode is made
     * preferred; otherwise the stored launcher is made preferred again.
     */
    final void setAndStartOldLauncher(Context context) {
        ComponentName defaultLauncher = getOldLauncherComponentName(context);

        PackageManager pm = context.getPackageManager();
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);

        // Clearing every home package first ensures this app no longer answers the home intent,
        // whatever launcher is picked next.
        List<ResolveInfo> homeLaunchers = pm.queryIntentActivities(homeIntent, PackageManager.GET_ACTIVITIES);

        for (ResolveInfo i: homeLaunchers) {
            pm.clearPackagePreferredActivities(i.activityInfo.packageName);
        }

        if (sTorveRelMode.equals(defaultLauncher)) {
            KidsLog.d(TAG, "sNormalMode : " + sNormalMode);
            defaultLauncher = sNormalMode;
            pm.clearPackagePreferredActivities(sNormalMode.getPackageName());
        } else if (sResolverMode.equals(defaultLauncher)) {
            KidsLog.d(TAG, "sResolverMode : set sNormalMode as a default");
            defaultLauncher = sNormalMode;
            setPreferredActivity(context, sNormalMode);
        } else {
            setPreferredActivity(context, defaultLauncher);
        }

        Intent startLauncher = new Intent();
        startLauncher.setAction(Intent.ACTION_MAIN);
        startLauncher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startLauncher.addCategory(Intent.CATEGORY_HOME);
        startLauncher.setComponent(defaultLauncher);

        KidsLog.d(TAG, "startLauncher : " + defaultLauncher);
        // A missing launcher is only logged; the preferred-activity changes above are kept.
        try {
            context.startActivity(startLauncher);
        } catch (ActivityNotFoundException e) {
            KidsLog.e(TAG, "setAndStartOldLauncher occured ActivityNotFoundException");
        }

    }

    /**
     * Draws full screen under a translucent status bar and sets the cutout mode through
     * reflection. If the field is missing or cannot be set, the exception is logged and the
     * status-bar margin is not applied either, because both steps share the try block.
     */
    private void setDisplayCutOut() {
        Window w = getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = w.getAttributes();

        try {
            Field layoutInDisplayCutoutMode = lp.getClass().getField("layoutInDisplayCutoutMode");
            layoutInDisplayCutoutMode.setAccessible(true);
            layoutInDisplayCutoutMode.setInt(lp, 1);
            w.setAttributes(lp);

            setMarginForDisplayCutOut(mViewPager);
        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
        }
    }

    /**
     * Makes the given component's package the default home. It walks every default home activity,
     * skips those with positive priority or a disabled app, clears each one's preferred entries,
     * and treats one whose package name contains the target package as the new default. If such a
     * match exists, it is registered as preferred for MAIN/HOME/DEFAULT, with every scanned home
     * as the set of alternatives; otherwise nothing is registered.
     */
    public static void setPreferredActivity(Context context, ComponentName defaultLauncher) {
        Intent startLauncher = new Intent(Intent.ACTION_MAIN);
        startLauncher.addCategory(Intent.CATEGORY_HOME);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(startLauncher, PackageManager.MATCH_DEFAULT_ONLY
                | PackageManager.GET_RESOLVED_FILTER);

        ComponentName newDefaultHome = null;
        int bestMatch = 0;

        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);

        List<ComponentName> excludedHomes = new ArrayList<ComponentName>();
        String defaultHome = defaultLauncher.getPackageName();
        KidsLog.d(TAG, "setPreferredActivity :: defaultHome:" + defaultHome);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            try {
                // Positive-priority homes (usually system fallback handlers) are left out of the
                // alternatives and are never chosen.
                if (resolveInfo.priority > 0 || !resolveInfo.activityInfo.applicationInfo.enabled) {
                    continue;
                }

                ComponentName currentDefaultHome = new ComponentName(resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);

                excludedHomes.add(currentDefaultHome);
                pm.clearPackagePreferredActivities(currentDefaultHome.getPackageName());

                // contains is a substring test, so a package such as "a.b.kids" also matches a
                // target of "a.b"; when several match, the last one scanned wins along with its
                // match value.
                if (!resolveInfo.activityInfo.packageName.contains(defaultHome)) {
                    pm.clearPackagePreferredActivities(resolveInfo.activityInfo.packageName);
                    KidsLog.d(TAG, "ReolveInfo : - cleared" + resolveInfo.activityInfo.packageName);
                } else {
                    newDefaultHome = currentDefaultHome;
                    bestMatch = resolveInfo.match;
                    KidsLog.d(TAG, "ReolveInfo : - defaultHome" +  resolveInfo.activityInfo.packageName);
                }
            } catch (SecurityException e) {
                KidsLog.e(TAG, "setPreferredActivity occured SecurityException");
            }
        }

        if (newDefaultHome != null) {
            ComponentName[] preferredActivities = new ComponentName[excludedHomes.size()];
            for (int i = 0; i < excludedHomes.size(); i++) {
                preferredActivities[i] = excludedHomes.get(i);
            }
            try {
                pm.addPreferredActivity(filter, bestMatch, preferredActivities, newDefaultHome);
            } catch (SecurityException e) {
                KidsLog.e(TAG, "security exception", e);
            }
        }
    }

    /**
     * Called on every resume after mCurrentKidsId is updated, so pages and the avatar reflect the
     * current kid.
     */
    final void setUpOnResume() {
        Context context = getApplicationContext();

        initParentalControlButtonWithAvatar();
        mAppsController.updatePages(mCurrentKidsId);
        mAppsSectionLayout = (RelativeLayout) findViewById(R.id.apps_section_layout);
        toggleKidsStoreIndicator();
        // When returning from the play section, the apps layout stays hidden on black until
        // onResume plays the circle reveal.
        if (mIsPlaySection) {
            mAppsSectionLayout.setVisibility(View.INVISIBLE);
            findViewById(android.R.id.content).setBackgroundColor(Color.BLACK);
        }

        KidsProvider.insertStartTime(context);

        // The receiver is registered before the request below is sent, so a fast reply is not
        // lost.
        registerReceiver(mPlayTimerReceiver, new IntentFilter(KIDS_HOME_CURRENT_REMAINING_TIME),
                PLAY_TIMER_PERMISSION, null);

        Intent intent = new Intent(KIDS_HOME_GET_REMAINING_TIME);
        sendBroadcast(intent, PARENTAL_CONTROL_PERMISSION);
        // onPause unbinds this service and unregisters the receiver, keeping the two in step.
        RequestPlaytimeServiceBinder.getInstance().bindService(context);
    }

    /**
     * One-time setup for the screen. It announces the mode, starts the update service, builds
     * views, makes this the default home when provisioned, seeds the whitelist for every kid and
     * registers receivers. The order matters: the stub lists must be filled before the seeding
     * loop, and mViewPager must be found before setDisplayCutOut adjusts its margin.
     */
    private void setupOnCreate() {
        // The mode flag and the "start" broadcast are sent only when entering the mode, not when
        // the activity is recreated inside it.
        if (!KidsModeUtilities.isTorveRelMode(this)) {
            KidsModeUtilities.setTorveRelMode(this, true);
            Intent intent = new Intent("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE");
            intent.putExtra("kidsmode", "start");
            sendBroadcast(intent, KIDS_HOME_MODE_CHANGE_PERMISSION);
        }

        KidsProvider.deleteLastStartTimeIfNeeded(this);

        Context context = getApplicationContext();

        startKidsUpdateCheckService();

        // A stored "true" force_update flag shows a blocking dialog whose two choices both finish
        // the activity.
        if ("true".equals(KidsModeUtilities.getPref("force_update", this))) {
            updateCheck();
        }

        // Lets a caller that has just chosen a profile enter the sandbox before provisioning is
        // recorded.
        boolean profileChosen = getIntent().getBooleanExtra(PROFILE_CHOSEN_EXTRA, false);

        mCurrentKidsId = KidsProvider.getCurrentUserId(context);
        DefaultAppsLoader.getInstance(context).initializeApps();
        setContentView(R.layout.apps_activity);
        mAppsSectionLayout = (RelativeLayout) findViewById(R.id.apps_section_layout);
        mAppsController = new AppsController(findViewById(R.id.apps_section_layout), mCurrentKidsId);
        mPageInfoKidsStore = (ImageView) findViewById(R.id.page_info_kidsstore);
        mCroco = findViewById(R.id.croco_view);
        mCrocoHand = findViewById(R.id.croco_hand_view);
        mViewPager = findViewById(R.id.view_pager);
        setDisplayCutOut();

        // Without provisioning or a chosen profile, the activity does not become the default home
        // and no kids notice is posted.
        if (KidsProvider.isKidsPlatformProvisioned(context) > 0 || profileChosen) {
            setupSandbox(context);
        }

        for (String pkg : STUB_APPS) {
            mStubApps.add(pkg);
        }

        for (String clazz : STUB_APPS_ACTIVITIES) {
            mStubAppActivities.add(clazz);
        }

        loadEssentialAppps();
        ArrayList<Integer> kidIds = KidsModeUtilities.getKidsIdList(context);
        // Every kid gets every stub app, so a new kid sees the same stubs as the others; rows
        // already present only have their component refreshed.
        for (int kidId : kidIds) {
            for (String appName : (ArrayList<String>) mStubApps) {
                insertStubToWhitelist(appName, kidId);
            }
        }

        initBottomPanel();
        initParentalControlButtonWithAvatar();
        initiateTutorial();

        startService(new Intent(this, CheckBirthdayService.class));
        SALogUtil.setKidsModeStartTime();

        registerReceiver(mModeChangeReceiver, new IntentFilter("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE"),
                KIDS_MODE_CHANGE_PERMISSION, null);

        registerReceiver(mBirthdayCloseReceiver, new IntentFilter(ACTION_BIRTHDAY_CLOSED),
                ACTION_BIRTHDAY_PERMISSIONS, null);

        registerReceiver(mConnectBTKeyboard, new IntentFilter(
                BTKEYBOARD_ACTION_STATE_CHANGED));

        registerReceiver(mStubAppsAddedReceiver,
                new IntentFilter("com.sec.kidsplat.parentalcontrol.broadcast.installsamsungappreceiver.ACTION_REFRESH"),
                PARENTAL_CONTROL_PERMISSION, null);


        // The notification listener drives the app badges and is registered only on O or later,
        // matching the disable in onDestroy.
        if (KidsModeUtilities.isOorLater()) {
            enableNotificationReceiver();
        }

        IntentFilter filterLocked = new IntentFilter();
        filterLocked.addAction(FMM_LOCKED_ACTION);
        filterLocked.addAction(FMM_UNLOCKED_ACTION);
        filterLocked.addAction(Intent.ACTION_USER_PRESENT);
        filterLocked.addAction(Intent.ACTION_PACKAGE_ADDED);
        registerReceiver(mFMMLockReceiver, filterLocked);
        // Multi-window is turned off for the mode; onDestroy turns it back on.
        SemMultiWindowManager semMultiWindowManager = new SemMultiWindowManager();
        semMultiWindowManager.setMultiWindowEnabled("kids_mode", false);

        registerReceiver(mMobileKeyboardReceiver, new IntentFilter(ACTION_CONFIG_CHANGED));

        checkConsistency();

        // start the activity controller.
        ActivityControllerManager.startActivityController(AppsActivity.this, TAG);

        // Registered with the local broadcast manager, so only broadcasts sent in-process reach
        // it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mChangePrefReceiver,
                new IntentFilter("android.intent.action.PREF_CHANGE"));

    }

    /**
     * Locks the device into kids mode. It stops the in-call handler, takes music audio focus,
     * announces the start, records the current home and then makes this activity the default home,
     * disables notification expansion and posts the kids notice.
     */
    private void setupSandbox(Context context) {
        KidsModeUtilities.stopInCallHandlerService(context);

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        sendBroadcast(new Intent("intent.stop.app-in-app"));

        Intent broadcastIntent = new Intent(KIDS_HOME_START);
        sendBroadcast(broadcastIntent, PARENTAL_CONTROL_PERMISSION);
        KidsModeUtilities.startKidsPhoneService(getApplicationContext());
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE, Activity.MODE_PRIVATE);
        ComponentName componentName = new ComponentName(this, AppsActivity.class);
        // Must run before setPreferredActivity; afterwards the home intent would resolve to this
        // activity and that would be stored as the launcher to return to.
        storeOldLauncher(context, pref);
        try {
            setPreferredActivity(context, componentName);
        } catch (SecurityException e) {
            KidsLog.e(TAG, "setPreferredActivity error " + e);
        }
        ActivityControllerManager.disableNotificationExpand(this);
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        sendNotificationToNotificationBar();

        toggleKidsStoreIndicator();

        // When access control is on (setting equal to 1), asks it to stop itself so it does not
        // overlap kids mode.
        if (Settings.System.getInt(getContentResolver(),
                "access_control_enabled", 0) == 1) {
            Intent intentForAccessControl = new Intent();
            intentForAccessControl
                    .setAction("com.sec.app.accesscontrol.ACTION_STOP_SELF");
            sendBroadcast(intentForAccessControl);
        }
    }

    /**
     * Starts the stored launcher without changing preferred activities, unlike
     * setAndStartOldLauncher. It is static so the mode-change receiver can call it with any
     * context.
     */
    public static void startOldLauncher(Context context) {
        ComponentName defaultLauncher = getOldLauncherComponentName(context);
        Intent startLauncher = new Intent();
        startLauncher.setAction(Intent.ACTION_MAIN);
        startLauncher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startLauncher.addCategory(Intent.CATEGORY_HOME);

        startLauncher.setComponent(defaultLauncher);

        try {
            context.startActivity(startLauncher);
        } catch (ActivityNotFoundException e) {
            KidsLog.e(TAG, "Failed to find component " + defaultLauncher, e);
        }

    }

    /**
     * Records the current default home so it can be restored later, unless it is this app's start
     * component, in which case the earlier record is kept. If no default is set, the resolved
     * component can be the chooser, which setAndStartOldLauncher maps to sNormalMode.
     */
    private void storeOldLauncher(Context context, SharedPreferences pref) {

        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            ComponentName currentDefaultHome = new ComponentName(resolveInfo.activityInfo.packageName,
                    resolveInfo.activityInfo.name);

            KidsLog.d(TAG, "currentDefaultHome : " + currentDefaultHome);
            if (currentDefaultHome == null) {
                Editor editor = pref.edit();
                editor.clear();
                editor.apply();
            } else if (!currentDefaultHome.equals(sTorveRelMode)) {
                Editor editor = pref.edit();
                editor.putString(OLD_LAUNCHER_PACKAGENAME, currentDefaultHome.getPackageName());
                editor.putString(OLD_LAUNCHER_CLASSNAME, currentDefaultHome.getClassName());
                editor.apply();
            }
        } catch (NoSuchMethodError e) {
            KidsLog.e("TAG", "NoSuchMethodException " + e);
        }
    }

    /**
     * Enables or disables the parental-control, play and exit buttons together.
     */
    final void enableBottomPannel(boolean enable) {
        mParentalControl.setEnabled(enable);
        mPlayButton.setEnabled(enable);
        mExitKidsMode.setEnabled(enable);
    }

    /**
     * Releases the session from blockMediaButton; does nothing if that session was never created.
     */
    private void enableMediaButton() {
        if (mMediaSession != null) {
            mMediaSession.release();
        }
    }

    /**
     * Picks the page for a new whitelist app by reading the kid's rows sorted by page, highest
     * first. If the top page is non-zero, it counts that page's rows and moves to the next page
     * when it holds more than appsPerPage rows. If the top page is 0, the result is page 1 once
     * the kid has appsPerPage apps or more. With no rows, or a null cursor, the result is 0.
     */
    private int getTargetPageForApp(Context context, int kidId) {
        String[] projection = { "pageNo" };
        String where = "kid_id = ?";
        String[] selectionArgs = { String.valueOf(kidId) };

        int appsPerPage = KidsModeUtilities.getAppCountPerPage(context);
        int targetPage = 0;


        try (Cursor cursor = context.getContentResolver().query(ApplicationWhiteListContract.CONTENT_URI,
                projection, where, selectionArgs, "pageNo DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                targetPage = cursor.getInt(cursor.getColumnIndex("pageNo"));
                if (targetPage != 0) {

                    // Example with 12 apps per page: 12 rows on page 2 followed by a page-1 row
                    // gives i = 13 on the first differing row, 13 > 12, so the result is 3; with
                    // only 11 rows on page 2, i = 12 and the app stays on page 2.
                    int i = 0;
                    do {
                        i++;
                        int currentPage = cursor.getInt(cursor.getColumnIndex("pageNo"));
                        if (currentPage != targetPage) {
                            if (i > appsPerPage) {
                                targetPage++;
                            }
                            // If every row is on the top page, the loop ends without this check
                            // and the top page is returned unchanged.
                            break;
                        }
                        targetPage = currentPage;
                    } while (cursor.moveToNext());
                } else if (cursor.getCount() >= appsPerPage) {
                    targetPage = 1;
                }
            }
        }

        KidsLog.i(TAG, "return page = " + targetPage);
        return targetPage;
    }

    /**
     * Shows the store page indicator only when the zero-page setting is 1 and the shared
     * swipe-right app is visible. The lock guards that shared static value and is released in
     * finally even if the provider read throws.
     */
    private void toggleKidsStoreIndicator() {
        DefaultAppsLoader.SWIPE_RIGHT_TO_LAUNCH_APP_LOCK.lock();
        try {
            // Before onCreate finds the indicator view, or before the shared app is loaded, the
            // call leaves visibility unchanged.
            if (mPageInfoKidsStore != null && DefaultAppsLoader.SWIPE_RIGHT_TO_LAUNCH_APP != null) {
                int zeroPageSettings = KidsProvider.getZeroPageSettings(this);
                if (zeroPageSettings == 1 && DefaultAppsLoader.SWIPE_RIGHT_TO_LAUNCH_APP.visibility) {
                    mPageInfoKidsStore.setVisibility(View.VISIBLE);
                } else {
                    mPageInfoKidsStore.setVisibility(View.GONE);
                }
            }
        } finally {
            DefaultAppsLoader.SWIPE_RIGHT_TO_LAUNCH_APP_LOCK.unlock();
        }
    }

    /**
     * During the tutorial the pager and page text are hidden from accessibility together with
     * their children; otherwise the platform decides. Nothing changes if either view is missing.
     */
    final void updateAccessibilityStatus() {
        int importantForAccessibility = mTutorialModeEnabled ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                : View.IMPORTANT_FOR_ACCESSIBILITY_AUTO;
        View viewPager = findViewById(R.id.view_pager);
        View pageTextLayout = findViewById(R.id.page_text_layout);
        if (viewPager != null && pageTextLayout != null) {
            viewPager.setImportantForAccessibility(importantForAccessibility);
            pageTextLayout.setImportantForAccessibility(importantForAccessibility);
        }
    }

    /**
     * Non-cancelable restart prompt. Cancel finishes the activity; restart runs RestartCleanTask
     * first and then finishes.
     */
    private void updateCheck() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.kids_mode_version_update);
        dialog.setMessage(R.string.need_to_reset);
        dialog.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        dialog.setPositiveButton(R.string.restart_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new RestartCleanTask().execute();
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The parameter decides visibility directly: true shows the badge and false removes it from
     * layout. It does nothing if the layout has no badge view.
     */
    public void checkUpdateBadgeIsNeeded(boolean visible) {
        View updateBadge = findViewById(R.id.kids_mode_update_badge);
        if (updateBadge != null) {
            updateBadge.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Unregisters the listener through the platform's hidden unregisterAsSystemService method
     * found by reflection, then detaches this activity and signals disconnection. Any Throwable is
     * only logged, and the static reference is cleared in finally, so the call is safe to repeat
     * and the next enable starts fresh.
     */
    public void disableNotificationReceiver() {
        if (mNotiListener != null) {
            try {
                Class noti = Class.forName("android.service.notification.NotificationListenerService");
                Method method = noti.getDeclaredMethod("unregisterAsSystemService");
                method.setAccessible(true);
                method.invoke(mNotiListener);
                mNotiListener.removeNotificationsChangedListener();
                mNotiListener.onListenerDisconnected();
                KidsLog.d(TAG, "disableNotificationReceiver unregisterAsSystemService");
            } catch (Throwable e) {
                KidsLog.d(TAG, "disableNotificationReceiver occured Throwable exception");
            } finally {
                mNotiListener = null;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the down event is dropped; a gesture that starts while another window has focus
        // never reaches the views as a down, while later events still go to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mBlockTouch) {
                return false;
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Registers a new listener through the hidden registerAsSystemService method, using this app's
     * listener component and the calling user id, then sets this activity to receive the
     * callbacks. On any failure the partly set-up listener is torn down again.
     */
    public void enableNotificationReceiver() {
        try {
            mNotiListener = new NotificationListener();
            Class noti = Class.forName("android.service.notification.NotificationListenerService");
            Method method = noti.getDeclaredMethod("registerAsSystemService", new Class[] { Context.class, ComponentName.class, int.class });
            Object[] args = new Object[3];
            args[0] = getApplicationContext();
            args[1] = new ComponentName(getPackageName(), NotificationListener.class.getCanonicalName());
            args[2] = SemSystem.semGetCallingUserId();
            method.setAccessible(true);
            method.invoke(mNotiListener, args);
            mNotiListener.setNotificationsChangedListener(this);
            KidsLog.d(TAG, "enableNotificationReceiver registerAsSystemService");
        } catch (Throwable e) {
            KidsLog.e(TAG, "enableNotificationReceiver occured Throwable");
            disableNotificationReceiver();
        }
    }

    /**
     * Notifications are re-enabled and the kids notice removed before finishing; onDestroy repeats
     * both for paths that never call finish.
     */
    @Override
    public void finish() {
        ActivityControllerManager.enableNotifications(this);
        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }
        super.finish();
    }

    /**
     * Adds one app to a kid's whitelist or refreshes its component. A stub takes the activity at
     * its index in the parallel list; an essential app takes the first launchable activity in its
     * package; any other title is ignored. An installed app is inserted when no row exists,
     * otherwise only its component is updated. An uninstalled app is inserted with an empty
     * component only when no row exists.
     */
    public void insertStubToWhitelist(String title, int kidId) {
        String componentName = "";

        if (mStubApps.contains(title)) {
            for (int i = 0; i < mStubApps.size(); i++) {
                if (title.equals(mStubApps.get(i))) {
                    title = (String) mStubApps.get(i);
                    componentName = (String) mStubAppActivities.get(i);
                    break;
                }
            }
        } else if (mEssentialApps.contains(title)) {
            // With no category on the intent, this matches every ACTION_MAIN activity; if none
            // belongs to the package, componentName stays empty and the stored value becomes
            // "package/".
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);

            List<ResolveInfo> activitList = getPackageManager().queryIntentActivities(launchIntent, 0);
            for (ResolveInfo ri : activitList) {
                if (ri.activityInfo.packageName.equals(title)) {
                    componentName = ri.activityInfo.name;
                    KidsLog.d(TAG, "insertStubToWhitelist - Essential TITLE [" + title + "], COMPONENT [" + componentName + "]");
                    break;
                }
            }
        } else {
            return;
        }

        // The kid id goes straight into the selection, while the title is passed as a bound
        // argument.
        String where = "title = ?" + " AND " + "kid_id = " + kidId;
        String[] selectionArgs = {
                title
        };

        try (Cursor c = getContentResolver().query(ApplicationWhiteListContract.CONTENT_URI, null, where, selectionArgs, null)) {
            if (c != null) {
                try {
                    // Throws NameNotFoundException when the package is absent; that alone selects
                    // the uninstalled branch below.
                    getPackageManager().getPackageInfo(title, 0);

                    if (c.getCount() == 0) {
                        ContentValues cv = new ContentValues();
                        cv.put("kid_id", kidId);
                        // New rows use cell -1 and position 0 on the page chosen by
                        // getTargetPageForApp.
                        cv.put("cell", -1);
                        cv.put("title", title);
                        cv.put("componentName", title + "/" + componentName);
                        cv.put("pageNo", getTargetPageForApp(this, kidId));
                        cv.put("position", 0);
                        getContentResolver().insert(ApplicationWhiteListContract.CONTENT_URI, cv);
                    } else {
                        String whereToUpdate = "kid_id = " + kidId + " and " + "title = '" + title + "'";
                        ContentValues cv = new ContentValues();
                        cv.put("componentName", title + "/" + componentName);
                        getContentResolver().update(ApplicationWhiteListContract.CONTENT_URI, cv, whereToUpdate, null);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    KidsLog.i(TAG, title + " wasn't installed.");
                    if (c.getCount() == 0) {
                        ContentValues cv = new ContentValues();
                        cv.put("kid_id", kidId);
                        cv.put("cell", -1);
                        cv.put("title", title);
                        cv.put("componentName", "");
                        cv.put("pageNo", getTargetPageForApp(this, kidId));
                        cv.put("position", 0);
                        getContentResolver().insert(ApplicationWhiteListContract.CONTENT_URI, cv);
                    }
                } catch (Exception e) {
                    KidsLog.i(TAG, title + " Exception = " + e.toString());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, such as a cancelled child activity, closes this screen.
        if (resultCode == Activity.RESULT_OK) {
            KidsLog.d(TAG, "KIDS_HOME_MODE_CHANGE kidsmode = true");
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            finish();
        }
    }

    /**
     * Left empty, so Back never finishes this activity or leaves kids mode.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Shows error 4 when a hardware keyboard is exposed or any keyboard type other than none
        // is reported.
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO || newConfig.keyboard != Configuration.KEYBOARD_NOKEYS) {
            KidsModeUtilities.showErrorDialog(this, 4);
        }
    }

    @Override
    protected void onDestroy() {
        KidsLog.d(TAG, "onDestroy this = " + this);

        // Shut down first, and the field cleared, so the verification thread's null check stops
        // using it.
        if (mConsistencyChecker != null) {
            mConsistencyChecker.shutdown();
            mConsistencyChecker = null;
        }

        stopService(new Intent(AppsActivity.this, CheckBirthdayService.class));
        // mPlayTimerReceiver is not listed because onPause has already unregistered it.
        safeUnregisterReceiver(mModeChangeReceiver);
        safeUnregisterReceiver(mBirthdayCloseReceiver);
        safeUnregisterReceiver(mFMMLockReceiver);
        safeUnregisterReceiver(mConnectBTKeyboard);
        safeUnregisterReceiver(mStubAppsAddedReceiver);
        safeUnregisterReceiver(mMobileKeyboardReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mChangePrefReceiver);
        // Matches the O-or-later condition under which onCreate registered the listener.
        if (KidsModeUtilities.isOorLater()) {
            disableNotificationReceiver();
        }

        if (mAppsController != null) {
            mAppsController.release();
        }

        ActivityControllerManager.enableNotifications(this);
        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }
        KidsLog.d(TAG, "KIDS_HOME_MODE_CHANGE kidsmode = false");
        ActivityControllerManager.stopActivityController(TAG);
        if (mPCButton != null) {
            mPCButton = null;
        }

        if (mParentalControl != null) {
            mParentalControl = null;
        }

        if (mPlayButton != null) {
            mPlayButton = null;
        }

        if (mExitKidsMode != null) {
            mExitKidsMode = null;
        }

        // Stops pending stub downloads and the update service started in setupOnCreate.
        StubDownloadManager.forceFinishToDownload();
        stopKidsUpdateCheckService();

        // Undoes the kids-mode restrictions set up in onCreate: multi-window, the phone service
        // and the default call app.
        SemMultiWindowManager semMultiWindowManager = new SemMultiWindowManager();
        semMultiWindowManager.setMultiWindowEnabled("kids_mode", true);
        KidsModeUtilities.stopKidsPhoneService(getApplicationContext());
        KidsModeUtilities.restoreDefaultCallApp(getApplicationContext());
        AudioManager audioManager = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
        // Music audio focus is requested again only if music is still playing.
        if (audioManager != null && audioManager.isMusicActive()) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Home jumps back to the first page and is consumed; onResume asks the window manager to
        // deliver this key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_HOME && mAppsController != null) {
            mAppsController.getViewPager().setCurrentItem(0);
            return true;
        }
        KidsLog.d(TAG, " key pressed was not home or controller is null");
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // As the default home, this activity receives ACTION_MAIN on every home press while
        // already running, so that intent is treated as a request for the first page.
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && mAppsController != null) {
            KidsLog.i(TAG, " Home press " + intent.getAction());
            mAppsController.goToFirstPage();
        } else {
            KidsLog.d(TAG, " unable to go into first page as action is different or controller is null");
        }
    }

    /**
     * Notify that status bar signaled full refresh
     *
     * @param activeNotifications active notifications
     */
    @SuppressLint("NewApi")
    @Override
    public void onNotificationFullRefresh(List activeNotifications) {
        // An empty or null list leaves the badge cache untouched. Otherwise the cache is reset,
        // recounted, and then counted again from the given notifications.
        if (activeNotifications != null && !activeNotifications.isEmpty()) {
            KidsLog.d(TAG, "onNotificationFullRefresh activeNotifications : " + activeNotifications);
            BadgeCache.getBadgeCache(getApplicationContext()).badgeInit();
            BadgeCache.getBadgeCache(getApplicationContext()).updateBadgeCounts();
            BadgeCache.getBadgeCache(getApplicationContext()).updateBadgeCounts(activeNotifications);
        }
    }

    /**
     * Notify that a new notification was posted
     *
     * @param notification notification posted
     * @param retData      key data of the notification
     */

    @SuppressLint("NewApi")
    @Override
    public void onNotificationPosted(StatusBarNotification notification, NotificationKeyData retData) {
        KidsLog.d(TAG, "onNotificationPosted pkgName : " + notification.getPackageName());
        // Recounts badges, then adds this package's count when it shows a notification-bar badge
        // (true marks a post), and redraws the pages with the new counts.
        BadgeCache.getBadgeCache(getApplicationContext()).updateBadgeCounts();
        if (BadgeCache.getBadgeCache(getApplicationContext()).isNotificationBarBadge(notification.getPackageName())) {
            BadgeCache.getBadgeCache(getApplicationContext()).changeBadgeCounts(notification.getPackageName(), retData.count, true);
        }
        mAppsController.updatePages(mCurrentKidsId);
    }

    /**
     * Notify that a notification was removed
     *
     * @param notification notification removed
     * @param retData      key data of the notification
     */
    @SuppressLint("NewApi")
    @Override
    public void onNotificationRemoved(StatusBarNotification notification, NotificationKeyData retData) {
        KidsLog.d(TAG, "onNotificationRemoved pkgName : " + notification.getPackageName());
        // Same as posting, but passes false so the package's count is taken off.
        BadgeCache.getBadgeCache(getApplicationContext()).updateBadgeCounts();
        if (BadgeCache.getBadgeCache(getApplicationContext()).isNotificationBarBadge(notification.getPackageName())) {
            BadgeCache.getBadgeCache(getApplicationContext()).changeBadgeCounts(notification.getPackageName(), retData.count, false);
        }
        mAppsController.updatePages(mCurrentKidsId);
    }

    @Override
    protected void onPause() {
        KidsLog.d(TAG, "onPause");
        // Pairs with the registration and bind in setUpOnResume.
        safeUnregisterReceiver(mPlayTimerReceiver);
        RequestPlaytimeServiceBinder.getInstance().unbindService(getApplicationContext());
        // Saved here so onResume can return to the same page.
        mCurrentPage = mAppsController.getViewPager().getCurrentItem();
        hideAppZoneAnimation();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SALogUtil.insertSALog("101");
        ActivityControllerManager.setIsParentalControl(false);
        // Without provisioning the activity finishes right away and skips the rest of resume, so
        // setUpOnResume, and with it the play-timer receiver, is never reached.
        if (KidsProvider.isKidsPlatformProvisioned(getApplicationContext()) == 0) {
            finish();
            checkUpdateBadgeIsNeeded("true".equals(KidsModeUtilities.getPref("need_to_update", this)));
            return;
        }

        if (mCurrentPage == -1) {
            mAppsController.getViewPager().setCurrentItem(0);
        } else {
            mAppsController.getViewPager().setCurrentItem(mCurrentPage);
        }

        // The croco hint and bottom buttons are withheld while the tutorial runs; its listener
        // brings them back when it ends.
        if (!mTutorialModeEnabled) {
            mHandlerAppZoneAnim.post(mAppZoneCrocoAnimTask);
            findViewById(R.id.parental_control).setVisibility(View.VISIBLE);
            findViewById(R.id.exit_button).setVisibility(View.VISIBLE);
        }

        // When the play timer applies today and no time is left, the sleep screen is started at
        // once.
        if (!PlayTimeManager.getInstance().isPlayTimerDisabled(PlayTimeManager.isWeekendNow())) {
            if (PlayTimeManager.getInstance().getRemainingTime() == 0) {
                SettingsUtils.startSleepscreenActivity(getApplicationContext());
            }
        }

        final Context context = getApplicationContext();
        mBlockTouch = false;
        sAppsSectionLaunchAllowed = true;
        SetupWizardManager.getInstance().mKidID = KidsProvider.getCurrentUserId(context);
        // The activity controller is restarted when the current kid differs from the one shown or
        // the controller is not running; a running controller is stopped first so only one runs.
        if (SetupWizardManager.getInstance().mKidID != mCurrentKidsId || !ActivityControllerManager.mIsActivityControllerRunning) {
            if (ActivityControllerManager.mIsActivityControllerRunning) {
                ActivityControllerManager.stopActivityController(getClass().getSimpleName());
            }
            ActivityControllerManager.startActivityController(AppsActivity.this, getClass().getSimpleName());
        }
        mCurrentKidsId = SetupWizardManager.getInstance().mKidID;
        setUpOnResume();

        Intent intentForParentalControl = new Intent(PARENTAL_CONTROL_RUN);
        intentForParentalControl.putExtra(PARENTAL_CONTROL_RUN_EXTRA, false);
        sendBroadcast(intentForParentalControl, PARENTAL_CONTROL_PERMISSION);

        // Records this screen as a launch in the 30-day usage table with launchedCount -1 and the
        // current time as the day.
        ContentValues cvForSALog = new ContentValues();
        cvForSALog.put("kid_id", mCurrentKidsId);
        cvForSALog.put("day", System.currentTimeMillis());
        cvForSALog.put("componentName", "torverel");
        cvForSALog.put("launchedCount", -1);
        context.getContentResolver().insert(Contracts.MostUsedApp30Days.URI, cvForSALog);
        cvForSALog.clear();

        // The reveal is posted 1 ms later so the layout has its size before the circle radius is
        // computed.
        if (mIsPlaySection) {
            mIsPlaySection = false;
            mAppsSectionLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCircleAnimation(KidsModeUtilities.CIRCLE_REVEAL_DURATION);
                    mHandlerAppZoneAnim.post(mAppZoneCrocoAnimTask);
                }
            }, 1);
        }
        // Asks the window manager to deliver the Home key here, where onKeyUp turns it into a
        // return to the first page.
        SemWindowManager.getInstance().requestSystemKeyEvent(KeyEvent.KEYCODE_HOME, getComponentName(), true);
        SleepScreenActivity.isBlockWhenSleepScreen = false;

        checkUpdateBadgeIsNeeded("true".equals(KidsModeUtilities.getPref("need_to_update", this)));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Blocks new touches while a dialog or other window has focus; pager animation restarts
        // only on regaining focus.
        mBlockTouch = !hasFocus;
        if (hasFocus && mAppsController != null) {
            mAppsController.startAnimation();
        } else {
            KidsLog.d(TAG, " unable to start animation as has focus or controller is null");
        }
    }

    /**
     * Adds the status bar height on top of the existing top margin and sets the other margins to
     * 0. Example: top margin 20 and status bar 63 give 83; a second call would add the height
     * again.
     */
    public void setMarginForDisplayCutOut(View view) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int statusBarHeight = getStatusBarHeight();
        params.setMargins(0, statusBarHeight + params.topMargin, 0, 0);
    }

    /**
     * Plays the swipe-right hint only under the same condition as the store indicator. The croco
     * slide and hand animations start together, and the croco's off animation is chained when its
     * slide ends. The lock guards the shared swipe-right value and is released in finally.
     */
    public void startAppZoneCrocoAnimation() {
        DefaultAppsLoader.SWIPE_RIGHT_TO_LAUNCH_APP_LOCK.lock();
        try {
            int zeroPageSettings = KidsProvider.getZeroPageSettings(this);
            if (zeroPageSettings == 1 && DefaultAppsLoader.SWIPE_RIGHT_TO_LAUNCH_APP != null
                    && DefaultAppsLoader.SWIPE_RIGHT_TO_LAUNCH_APP.visibility) {
                mCroco.setVisibility(View.VISIBLE);
                mCrocoHand.setVisibility(View.VISIBLE);

                Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.croco_tap_and_slide_move);
                Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.croco_tap_and_slide_hand);
                final Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.croco_tap_and_slide_off);

                AnimationListener anim1Listener = new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mCroco.startAnimation(anim3);
                    }
                };

                anim1.setAnimationListener(anim1Listener);
                mCroco.startAnimation(anim1);
                mCrocoHand.startAnimation(anim2);
            }
        } finally {
            DefaultAppsLoader.SWIPE_RIGHT_TO_LAUNCH_APP_LOCK.unlock();
        }
    }

    /**
     * Reveals the apps layout with a circle centred at its right and bottom coordinates. The
     * radius formula expands to (width + height) squared, so the result is width + height; for
     * 1080 by 1920 that is 3000, larger than the 2203 diagonal, so the circle covers the layout.
     */
    protected void startCircleAnimation(long duration) {
        AnimatorSet animators = new AnimatorSet();

        int animationWidth = mAppsSectionLayout.getWidth();
        int animationHeight = mAppsSectionLayout.getHeight();
        int finalRadius = (int) Math.sqrt(animationWidth * 2 * animationHeight + (animationWidth * animationWidth + animationHeight * animationHeight));
        int x = mAppsSectionLayout.getRight();
        int y = mAppsSectionLayout.getBottom();

        Animator animator = ViewAnimationUtils.createCircularReveal(mAppsSectionLayout, x, y, 0, finalRadius);
        animator.setDuration(duration);
        animators.play(animator);
        animators.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The kid graph is hidden during the reveal and faded in afterwards over the same
                // duration; a cancel shows it at once so it never stays hidden.
                findViewById(R.id.kid_graph).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                final Animation anim = AnimationUtils.loadAnimation(AppsActivity.this, R.anim.alpha_animation_0_1);
                anim.setDuration(KidsModeUtilities.CIRCLE_REVEAL_DURATION);
                findViewById(R.id.kid_graph).startAnimation(anim);
                findViewById(R.id.kid_graph).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                findViewById(R.id.kid_graph).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        });
        animators.start();
    }

    // Start kids update check service
    public void startKidsUpdateCheckService() {
        KidsLog.d(TAG, "startKidsUpdateCheckService()");
        Intent serviceIntent = new Intent();
        serviceIntent.setClassName("com.sec.android.app.torverel", SERVICE_KIDS_UPDATE_CHECK);
        serviceIntent.setAction(ACTION_KIDS_UPDATE_CHECK);
        startService(serviceIntent);
    }

    // Stop kids update check service
    public void stopKidsUpdateCheckService() {
        KidsLog.d(TAG, "stopKidsUpdateCheckService()");
        Intent serviceIntent = new Intent();
        serviceIntent.setClassName("com.sec.android.app.torverel", SERVICE_KIDS_UPDATE_CHECK);
        serviceIntent.setAction(ACTION_KIDS_UPDATE_CHECK);
        stopService(serviceIntent);
    }

    /**
     * Also keeps the drawable so play-time updates can pass it to the play button.
     */
    public void themeSetBGImage(Drawable bg) {
        findViewById(android.R.id.content).setBackground(bg);
        mBackgroundImage = bg;
    }

    /**
     * Replaces the pending window transition, so it takes effect only when called right after
     * starting an activity or finishing.
     */
    public void transitionAnimation() {
        overridePendingTransition(R.anim.hold, R.anim.rotation_appzone);
    }
}
