/*
 * Keeps a full-screen lock up while kids mode is on and remaining play time is zero, with three
 * buttons that each need a PIN: open parental settings, extend play time, or leave kids mode. A
 * tap dims the button and plays an animation. The animation's listener then calls
 * sendPinBroadcast, which starts the PIN confirm screen for result under the button's request
 * code, and onActivityResult uses that code to choose between opening the play-time chooser and
 * closing. While resumed, home and back are claimed from the system and a sticky broadcast reports
 * the screen as running. Receivers close the screen when play time starts, kids mode ends or a
 * close is requested.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.samsung.android.view.SemWindowManager;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.parentalcontrol.controller.manager.PlayTimeManager;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.ContextUtils;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;
import com.sec.kidsplat.parentalcontrol.R;

public class SleepScreenActivity extends ActivityForKids {
    private static final String TAG = SleepScreenActivity.class.getSimpleName();
    private static final String FROM_SLEEP_TO_PLAYTIMER = "SleepToPlaytimer";
    private static final String FROM_SLEEP_TO_STANDARD = "SleepToStandard";
    private static final String FROM_SLEEP_TO_PARENTAL = "SleepToParental";
    private static final String PLAY_TIME_STARTED = "com.sec.kidsplat.parentalcontrol.intent.action.PLAY_TIME_STARTED";
    private static final String PLAY_TIMER_PERMISSION = "com.samsung.torverel.broadcast.PLAY_TIMER_PERMISSION";
    private static final String RESET_DAILY_PLAYTIME = "com.sec.kidsplat.parentalcontrol.intent.action.RESET_DAILY_PLAYTIME";
    private static final String CLOSE_SLEEPSCREEN = "com.sec.kidsplat.parentalcontrol.intent.action.CLOSE_SLEEPSCREEN";
    private static final String KIDS_HOME_CHANGE_PERMISSION = "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION";
    private static final String PINCODE_MODE = "pincode_mode";
    private static final String PINCODE_FROM = "pincode_from";
    private static final String MODE_CONFIRM = "Confirm";
    private static final String PARENTAL_CONTROL_RUN = "com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN";
    private static final String PARENTAL_CONTROL_RUN_EXTRA = "parentalcontrol_running_state";
    public static final String SLEEPSCREEN_STATE_ACTION = "com.sec.kidsplat.parentalcontrol.intent.action.SLEEPSCREEN_STATE";
    public static final String SLEEPSCREEN_STATE_EXTRA = "sleepscreen_state";
    private static final String SLEEP_SCREEN_PIN_ACTION = "com.sec.kidsplat.parentalcontrol.intent.action.SLEEP_SCREEN_PIN";
    private static final int REQUEST_CODE_LAUNCH_PARENTAL = 103;
    private static final int REQUEST_CODE_EXTEND_PLAY_TIME = 101;
    private static final int REQUEST_CODE_EXIT_KIDSMODE = 102;

    private WindowManager mWindowManager;
    private final Handler mHandler = new Handler();
    private ImageLoader mImageLoader;
    /**
     * Shared with PinButtonClickListener: the first tap sets it and only onActivityResult clears
     * it, so only one PIN request runs at a time.
     */
    volatile boolean mPinBroadcastStarted = false;
    private final float BUTTON_PRESSED_ALPHA = 0.2f;
    private final float BUTTON_NORMAL_ALPHA = 1f;
    /**
     * True when onCreate exits early; onDestroy then skips releasing the loader and receivers,
     * which were never created on that path.
     */
    private boolean forced = false;

    /**
     * Static, so it is readable without an instance: set true only at the end of a full onCreate
     * and cleared in every onDestroy, including a forced one.
     */
    public static boolean isBlockWhenSleepScreen = false;

    private PlaytimeStartedReceiver playtimeReceiver;

    /**
     * One instance serves all three actions registered in initReceiver, so the single unregister
     * in onDestroy removes every one of them.
     */
    private final BroadcastReceiver mParentalReceiver = new ParentalControlReceiver(this);

    private void initUI() {

        if (mWindowManager == null) {
            mWindowManager = getWindowManagerService();
        }

        loadImageBackground();
        // Each button gets its own animation and listeners bound to its request code; that code
        // later picks the PIN origin in sendPinBroadcast and the outcome in onActivityResult.
        configureButton(R.id.parental, REQUEST_CODE_LAUNCH_PARENTAL);
        configureButton(R.id.playtime, REQUEST_CODE_EXTEND_PLAY_TIME);
        configureButton(R.id.standard, REQUEST_CODE_EXIT_KIDSMODE);

    }

    private void loadImageBackground() {

        ImageView background = (ImageView) findViewById(R.id.background);
        // The cache size comes from calculateCacheSize with a 0.2 fraction; registering the loader
        // for component callbacks lets it receive the system's memory and configuration callbacks
        // until onDestroy clears it.
        mImageLoader = new ImageLoader(ImageLoader.calculateCacheSize(0.2F));
        registerComponentCallbacks(mImageLoader);
        mImageLoader.load(Integer.valueOf(R.drawable.kids_normal_homeshortcut), background);
        background.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private void configureButton(int id, int requestCode) {
        ImageView button = (ImageView) findViewById(id);
        // A fresh Animation per button is needed because the listener attached to it carries that
        // button's request code.
        Animation pinAnim = AnimationUtils.loadAnimation(this, R.anim.pin_button);
        pinAnim.setAnimationListener(new PinAnimationListener(this, requestCode));
        button.setOnClickListener(new PinButtonClickListener(this, pinAnim));
    }

    private WindowManager getWindowManagerService() {
        return (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    private void initPolicies() {

        LayoutParams winParams = getWindow().getAttributes();
        if (winParams.type != LayoutParams.TYPE_KEYGUARD_DIALOG) {
            winParams.type = LayoutParams.TYPE_KEYGUARD_DIALOG;
        }
    }

    private void initReceiver() {
        // Each registration names a sender permission, so broadcasts from senders without it are
        // not delivered; the null handler means onReceive runs on the main thread.
        registerReceiver(mParentalReceiver, new IntentFilter(PARENTAL_CONTROL_RUN), "com.samsung.torverel.PARENTALCONTROL_PERMISSION", null);
        registerReceiver(mParentalReceiver, new IntentFilter("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE"), KIDS_HOME_CHANGE_PERMISSION, null);
        registerReceiver(mParentalReceiver, new IntentFilter(CLOSE_SLEEPSCREEN), "com.samsung.torverel.PARENTALCONTROL_PERMISSION", null);
        // Created here rather than as a field initializer, so it is never registered when onCreate
        // exits early.
        playtimeReceiver = new PlaytimeStartedReceiver(this);
        registerReceiver(playtimeReceiver, new IntentFilter(PLAY_TIME_STARTED), PLAY_TIMER_PERMISSION, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays only if kids mode is active and remaining play time is exactly zero;
        // any other case finishes at once and marks the exit as forced.
        if (!KidsModeUtilities.isTorveRelMode(this) || PlayTimeManager.getInstance().getRemainingTime() != 0){
            forced = true;
            finish();
        }else{
            // Zero animation resources suppress the opening transition.
            overridePendingTransition(0, 0);
            mWindowManager = getWindowManagerService();

            // Home and back are claimed here and again in onResume, because onPause releases them.
            disableKeys();
            KidsLog.d(TAG, "Creating sleep screen...");
            SettingsUtils.setScreenOrientation(this, this);
            setFullScreen(true);
            setContentView(R.layout.main);
            initUI();
            initPolicies();
            initReceiver();
            BaseActivityUtils.getInstance(this);
            isBlockWhenSleepScreen = true;
        }
    }

    /**
     * Adds or clears FLAG_FULLSCREEN on the window and does nothing if getWindow returns null; it
     * is called from onCreate, onPause and FullScreenRunnable.
     */
    final void setFullScreen(boolean fullScreen) {
        final Window window = getWindow();
        if (window != null) {
            if (fullScreen) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        SALogUtil.insertSALog("102");
        // Each return to the foreground claims the keys released in onPause again, undims a button
        // left at 0.2 alpha by a tap, reports the running state and sends a permission-restricted
        // request to reset daily play time.
        disableKeys();
        restoreButtonAlpha();
        sendStateBroadcast(true);
        sendBroadcast(new Intent(RESET_DAILY_PLAYTIME),"com.samsung.torverel.PARENTALCONTROL_PERMISSION");
    }

    /**
     * Undoes the 0.2 alpha that PinButtonClickListener sets on tap, so the buttons look normal
     * after returning from the PIN screen; each lookup is null-checked.
     */
    private void restoreButtonAlpha() {
        View button = findViewById(R.id.parental);
        if (button != null) {
            button.setAlpha(BUTTON_NORMAL_ALPHA);
        }
        button = findViewById(R.id.playtime);
        if (button != null) {
            button.setAlpha(BUTTON_NORMAL_ALPHA);
        }
        button = findViewById(R.id.standard);
        if (button != null) {
            button.setAlpha(BUTTON_NORMAL_ALPHA);
        }
    }

    private final Runnable mChangeToFullScreen = new FullScreenRunnable(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu is consumed so it does nothing; every other key falls through to the default
        // handling.
        if(keyCode == KeyEvent.KEYCODE_MENU) {
            KidsLog.d(TAG, "Menu key pressed! Menu key is disabled");
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes the screen; this only logs the
        // top and base packages of up to five running tasks.
        viewRunningTasks();
        KidsLog.d(TAG, "Back key pressed! Back key is disabled");
    }

    private void viewRunningTasks() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        int I = 0;
        if (mActivityManager != null) {
            if (mActivityManager.getRunningTasks(5) != null) {
                I = 1;
                for (ActivityManager.RunningTaskInfo h : mActivityManager.getRunningTasks(5)) {
                    KidsLog.d(TAG, "_____" + (I++) + "_____");
                    KidsLog.d(TAG, "pckg: " + h.topActivity.getPackageName());
                    KidsLog.d(TAG, "pckg: " + h.baseActivity.getPackageName());
                }
                KidsLog.d(TAG, "I: " + 17);
            }
        }
    }

    @Override
    protected void onPause(){
        // Mirrors onResume: reports the screen as not running, releases home and back, drops any
        // pending full-screen task and keeps the full-screen flag set before calling super.
        sendStateBroadcast(false);
        enableKeys();
        mHandler.removeCallbacks(mChangeToFullScreen);
        setFullScreen(true);
        super.onPause();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        KidsLog.d(TAG, "Result code: " + resultCode + ", Request code: " + requestCode);
        // Results other than OK, such as a cancelled PIN, leave the screen up; the tap flag is
        // cleared afterwards in every case so the buttons respond again.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Extending play time needs a second step, so a confirmed PIN opens the preset
                // chooser instead of closing the screen.
                case REQUEST_CODE_EXTEND_PLAY_TIME:
                    KidsLog.d(TAG, "Show extend playtime");
                    showExtendPlaytimerDialog();
                    break;

                case REQUEST_CODE_EXIT_KIDSMODE:
                    finish();
                    break;
                // Covers the parental-settings code 103 and any other code: the screen closes.
                default:
                    KidsLog.d(TAG, "Closing sleep screen...");
                    finish();
            }

        }
        mPinBroadcastStarted = false;
    }

    private void showExtendPlaytimerDialog() {
        Intent intent = new Intent(this, ChooseSleepScreenPresetTime.class);
        startActivityForResult(intent, REQUEST_CODE_EXTEND_PLAY_TIME);
    }


    /**
     * Called by PinAnimationListener when a button's animation ends. Each known code logs its
     * analytics event, builds a PIN confirm intent tagged with its origin and starts it for result
     * under the same code; an unknown code does nothing. Example: the playtime button carries 101,
     * so pincode_from is SleepToPlaytimer and the result comes back to onActivityResult with 101.
     */
    final void sendPinBroadcast(int key) {
        Intent request;
        switch (key) {
            case REQUEST_CODE_EXTEND_PLAY_TIME:
                SALogUtil.insertSALog("102", "1014");
                request = createPinIntent(FROM_SLEEP_TO_PLAYTIMER);
                start(key, request);
                break;
            case REQUEST_CODE_LAUNCH_PARENTAL:
                SALogUtil.insertSALog("102", "1013");
                request = createPinIntent(FROM_SLEEP_TO_PARENTAL);
                start(key, request);
                break;
            case REQUEST_CODE_EXIT_KIDSMODE:
                SALogUtil.insertSALog("102", "1015",SALogUtil.getKidsModeUsageTime());
                request = createPinIntent(FROM_SLEEP_TO_STANDARD);
                start(key, request);
                break;
            default:
                break;
        }
    }

    /**
     * The parameter holds the origin string, not a numeric code; the intent is implicit, resolved
     * by the PIN action, and always asks for Confirm mode.
     */
    private Intent createPinIntent(String requestCode) {
        KidsLog.d(TAG, "Showing pincode screen from: " + requestCode);
        Intent request = new Intent(SLEEP_SCREEN_PIN_ACTION);
        request.putExtra(PINCODE_MODE, MODE_CONFIRM);
        request.putExtra(PINCODE_FROM, requestCode);

        return request;
    }

    private void start(int id, Intent intent) {
        ContextUtils.safeStartActivityForResult(this, intent, id);
    }

    /**
     * Sent as sticky, so a receiver that registers later still gets the last value: true from
     * onResume, false from onPause.
     */
    private void sendStateBroadcast(boolean running) {
        KidsLog.d(TAG, "Sending sleepscreen state: " + running);
        Intent broadcast = new Intent(SLEEPSCREEN_STATE_ACTION);
        broadcast.putExtra(SLEEPSCREEN_STATE_EXTRA, running);
        sendStickyBroadcast(broadcast);
    }

    private void disableKeys() {
        requestKeyEvent(KeyEvent.KEYCODE_HOME, true);
        requestKeyEvent(KeyEvent.KEYCODE_BACK, true);
    }

    private void enableKeys() {
        requestKeyEvent(KeyEvent.KEYCODE_HOME, false);
        requestKeyEvent(KeyEvent.KEYCODE_BACK, false);
    }

    /**
     * Passes the key code and this activity's component to the platform window manager's
     * requestSystemKeyEvent; true is passed when claiming a key, false when releasing it.
     */
    private void requestKeyEvent(int keycode, boolean flag) {
        SemWindowManager instance = SemWindowManager.getInstance();
        ComponentName componentName = new ComponentName(this, SleepScreenActivity.class);
        instance.requestSystemKeyEvent(keycode, componentName , flag);
    }

    @Override
    protected void onDestroy() {
        // The loader and receivers exist only after a full onCreate; unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        if(!forced) {
            mImageLoader.clear();
            unregisterReceiver(mParentalReceiver);
            unregisterReceiver(playtimeReceiver);
        }
        // Cleared on every destroy, forced or not.
        isBlockWhenSleepScreen = false;
        super.onDestroy();
    }
}
