/*
 * Activity shown as a dialog where a new play-timer length is picked on a circle view and the
 * timer is started. onCreate reads the FROM_LOCK and weekend extras, presets the circle, and
 * builds and shows the AlertDialog. The preset is 15 minutes from the sleep screen, otherwise the
 * stored play time, or 30 if none is stored. OK starts the timer through enablePlayTimerService
 * and writes the resulting limit into today's used-time-limit row. Cancel, a touch outside or
 * leaving the activity returns RESULT_CANCELED. Back returns OK and starts the timer, except when
 * opened from the sleep screen, where it cancels. Every dismissal finishes the activity through
 * onDismiss.
 */
package com.sec.kidsplat.parentalcontrol.ui;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.R;
import com.sec.kidsplat.parentalcontrol.controller.RequestedOrientationActivity;
import com.sec.kidsplat.parentalcontrol.controller.manager.PlayTimeManager;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;
import com.sec.kidsplat.parentalcontrol.provider.ProviderUtils;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.kidsplat.parentalcontrol.view.PlayTimerCircleView;

public class ExtendPlaytimerDialog extends RequestedOrientationActivity implements DialogInterface.OnDismissListener {

    /**
     * Extra marking a launch from the sleep screen. It changes the title, the 15-minute preset,
     * home-key capture and how back behaves.
     */
    private static final String FROM_LOCK = "FROM_LOCK";
    private static int SET_CANCEL_BUTTON_FONT_SIZE = 17;

    /**
     * Preset and fallback in minutes; used when the circle reports zero or less.
     */
    private int mTimerValue = 30;

    AlertDialog.Builder mDialog;
    PlayTimeManager mPlayTimeManager = null;
    PlayTimerCircleView circleView;
    AlertDialog alertDialog;

    boolean isWeekend = false;
    boolean isSleepScreen = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Rect dialogBounds = new Rect();
        getWindow().getDecorView().getHitRect(dialogBounds);
        // A touch-down outside the dialog window's bounds cancels the activity; the event is still
        // passed on to super.
        if (!dialogBounds.contains((int) ev.getX(), (int) ev.getY()) && ev.getAction() == MotionEvent.ACTION_DOWN) {
            setResult(RESULT_CANCELED);
            finish();
        }
        return super.dispatchTouchEvent(ev);

    }

    public void enablePlayTimerService() {
        // Without a current user nothing is enabled or started.
        if (CurrentUser.getInstance().getCurrentUser() != null) {
            long userid = SetupWizardManager.getInstance().getCurrentActiveProfileId(this);
            int playMin = circleView.getSelectedMinutes();

            // For example, if the circle returns 0 after a sleep-screen launch, 15 minutes are
            // used.
            if (playMin <= 0) {
                playMin = mTimerValue;
            }

            mPlayTimeManager.setEnablePlayTimer(userid, true, isWeekend);
            // The third argument is false from the sleep screen and true otherwise.
            mPlayTimeManager.startPlayTimer(userid, playMin, isSleepScreen ? false : true, isWeekend);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDialog = new AlertDialog.Builder(this);
        isSleepScreen = getIntent().getBooleanExtra(FROM_LOCK, false);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.enhance_activity_main);
        final Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, the weekend flag follows the current day.
            isWeekend = intent.getBooleanExtra("IS_WEEKEND_EXTRA",
                    PlayTimeManager.isWeekendNow());
        }
        // Outside touches are handled by dispatchTouchEvent instead.
        setFinishOnTouchOutside(false);
        if (isSleepScreen) {
            mDialog.setTitle(R.string.pt_playtimer_extends_popup_title);
        } else {
            if (isWeekend) {
                mDialog.setTitle(R.string.pt_playtimer_weekend_title);
            } else {
                mDialog.setTitle(R.string.pt_playtimer_weekday_title);
            }
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout viewTimerLayout = (LinearLayout) inflater.inflate(R.layout.enhance_dialog_playtimer_layout, null);
        mDialog.setView(viewTimerLayout);
        circleView = (PlayTimerCircleView) viewTimerLayout.findViewById(R.id.playtimer_setup_circle_view);

        mPlayTimeManager = PlayTimeManager.getInstance();
        UserInfo currentUser = CurrentUser.getInstance().getCurrentUser();
        // From the sleep screen the preset applies even with no current user. Otherwise, with no
        // user, the circle keeps its own default and is not put in edit mode.
        if (currentUser != null || isSleepScreen) {
            if (isSleepScreen) {
                mTimerValue = 15;
            } else {
                int currentPlayTime = mPlayTimeManager.getCurrentPlayTime(currentUser.getId(), isWeekend);
                // -1 means no stored play time for this user and day type, so 30 minutes are used.
                if (currentPlayTime != -1) {
                    mTimerValue = currentPlayTime;
                } else {
                    mTimerValue = 30;
                }
            }

            circleView.setEditTimerMode(true);
            circleView.setSelectedMinutes(mTimerValue);
        }

        mDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (circleView != null) {
                    SALogUtil.insertSALog("210", "2038", circleView.getSelectedMinutes());
                    enablePlayTimerService();
                }
                // Dismissing triggers onDismiss, which also calls finish.
                dialog.dismiss();
                setResult(RESULT_OK);

                UserInfo kid = CurrentUser.getInstance().getCurrentUser();
                if (kid != null) {
                    // Selects this kid's row for today, with the date normalized by ProviderUtils,
                    // for example "kid_id = 3 and date = " followed by the normalized value.
                    String selection = "kid_id" + " = " + kid.getId() + " and "
                            + "date" + " = " + ProviderUtils.normalizeDate(System.currentTimeMillis());
                    ContentValues cv = new ContentValues();
                    // Read after enablePlayTimerService has run, for the same weekday or weekend
                    // type the dialog edited.
                    cv.put("time_limit", mPlayTimeManager.getCurrentPlayTime(kid.getId(), isWeekend));
                    getContentResolver().update(ProviderContract.UsedTimeLimitContract.CONTENT_URI, cv, selection, null);
                }

                finish();
            }
        });

        mDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SALogUtil.insertSALog("210", "2037");
                dialog.dismiss();
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        mDialog.setOnDismissListener(this);

        // back key handling
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back from the sleep screen cancels without starting the timer. Otherwise the
                // selected time is kept and the timer started, as with OK but without logging or
                // updating the provider.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (isSleepScreen) {
                        setResult(RESULT_CANCELED);
                    } else {
                        if (circleView != null) {
                            enablePlayTimerService();
                        }
                        setResult(RESULT_OK);
                    }
                    dialog.dismiss();
                }
                // Returning false leaves the dialog's default key handling in place.
                return false;
            }
        });

        alertDialog = mDialog.create();
        alertDialog.show();
        // Sized after show() so that the setting applies to the window the dialog has created.
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Home-key capture requested in onResume is released while paused, but only if it is still
        // held.
        if (isSleepScreen && BaseActivityUtils.isSystemKeyEventRequested(this, KeyEvent.KEYCODE_HOME)) {
            BaseActivityUtils.requestSystemKeyEvent(this, KeyEvent.KEYCODE_HOME, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isSleepScreen) {
            BaseActivityUtils.requestSystemKeyEvent(this, KeyEvent.KEYCODE_HOME, true);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        // Leaving by home or recents counts as a cancel.
        setResult(RESULT_CANCELED);
        finish();
        super.onUserLeaveHint();
    }
}
