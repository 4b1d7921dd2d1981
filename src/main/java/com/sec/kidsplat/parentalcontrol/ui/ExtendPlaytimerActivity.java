/*
 * Shows a dialog-style screen where a parent picks daily play minutes on a circular selector, then
 * enables and starts the play timer for the active profile. onCreate reads the FROM_LOCK and
 * IS_WEEKEND_EXTRA extras, picks the title and starting minutes, and sizes the window for phone or
 * tablet. OK and back commit the selection through enablePlayTimerService and return RESULT_OK.
 * Cancel, a tap outside, a tap on the phone body and leaving the app return RESULT_CANCELED. The
 * isSleepScreen flag, set once in onCreate, changes the title, the default minutes, whether back
 * commits, and whether the Home key is requested between onResume and onPause.
 */
package com.sec.kidsplat.parentalcontrol.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.app.torverel.R;
import com.sec.kidsplat.parentalcontrol.controller.RequestedOrientationActivity;
import com.sec.kidsplat.parentalcontrol.controller.manager.PlayTimeManager;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;
import com.sec.kidsplat.parentalcontrol.view.PlayTimerCircleView;

public class ExtendPlaytimerActivity extends RequestedOrientationActivity implements View.OnClickListener {

    private static final String FROM_LOCK = "FROM_LOCK";
    /**
     * Minutes shown at start, and used by enablePlayTimerService when the selector reports zero or
     * less; onCreate sets it to 15 in the lock flow, otherwise to the stored play time, or to 30
     * when that is -1.
     */
    private int mTimerValue = 30;
    private PlayTimerCircleView circleView;
    private PlayTimeManager mPlayTimeManager = null;
    private boolean isWeekend = false;
    /**
     * Screen density scale, read in onCreate, that turns the two dp factors below into pixels for
     * the tablet title layout.
     */
    private float density = 0.0f;
    /**
     * True only when the activity was started with FROM_LOCK set; it stays false when the extra is
     * absent.
     */
    boolean isSleepScreen = false;

    private static final int TEXTVIEW_WIDTH_FACTOR = 25;
    private static final int TEXTVIEW_MARGIN_LEFT_FACTOR = 32;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSleepScreen = getIntent().getBooleanExtra(FROM_LOCK,false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.extend_playtimer_activity);
        findViewById(R.id.cancelButton).setContentDescription(getResources().getString(R.string.cancel) + ", " + getResources().getString(R.string.talkback_button));
        findViewById(R.id.okButton).setContentDescription(getResources().getString(R.string.set_playtimer) + ", " + getResources().getString(R.string.talkback_button));

        Intent i = getIntent();
        if (i != null) {
            // Without the extra, the weekend flag follows the current day as PlayTimeManager
            // reports it.
            isWeekend = i.getBooleanExtra("IS_WEEKEND_EXTRA", PlayTimeManager.isWeekendNow());
        }
        density = getResources().getDisplayMetrics().density;
        // Outside taps are handled in dispatchTouchEvent instead, so closing this way also sets
        // RESULT_CANCELED.
        setFinishOnTouchOutside(false);
        TextView popupTitle = (TextView) findViewById(R.id.popup_title);
        // The lock-flow title takes priority; otherwise the weekend or weekday limit title is
        // shown.
        if(isSleepScreen) {
            popupTitle.setText(R.string.pincode_playtime);
        }else {
            if(isWeekend) {
                popupTitle.setText(R.string.weekend_daily_usage_limit);
            }else {
                popupTitle.setText(R.string.weekday_daily_usage_limit);
            }
        }
        if (!SettingsUtils.isTablet(ExtendPlaytimerActivity.this)) {
            // On phones the window only wraps its content, and a tap on the extend_timer_body view
            // cancels through onClick.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            findViewById(R.id.extend_timer_body).setOnClickListener(this);
            popupTitle.setContentDescription(popupTitle.getText().toString()+", "+getResources().getString(R.string.title));
        } else {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            Handler handler = new Handler();
            // Posted so it runs after the first layout pass, when getLeft and getRight hold real
            // positions rather than zero.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    int start = (int) (findViewById(R.id.cancelButton).getLeft());
                    int end = (int) (findViewById(R.id.popup_title).getRight());

                    // Shrink the title so it does not overlap the buttons
                    if (end > start) {
                        // With density 2.0 and the cancel button at x=600, the title gets width
                        // 600 - 25*2 = 550 px and a left margin of 32*2 = 64 px.
                        RelativeLayout.LayoutParams tvCountLayoutParams = new RelativeLayout.LayoutParams(
                                (int) (start - (TEXTVIEW_WIDTH_FACTOR * density)),
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        tvCountLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        tvCountLayoutParams.setMargins(
                                (int) (TEXTVIEW_MARGIN_LEFT_FACTOR * density), 0, 0, 0);
                        findViewById(R.id.popup_title).setLayoutParams(tvCountLayoutParams);
                    }
                }
            });

        }
        circleView = (PlayTimerCircleView) findViewById(R.id.circle_view);
        mPlayTimeManager = PlayTimeManager.getInstance();
        UserInfo userInfo = CurrentUser.getInstance().getCurrentUser();
        // Outside the lock flow, when there is no current user, the selector keeps its own
        // defaults and edit mode is not switched on.
        if (userInfo != null || isSleepScreen) {
            if (isSleepScreen) {
                mTimerValue = 15;
            } else {
                int currentTimer = mPlayTimeManager.getCurrentPlayTime(userInfo.getId(), isWeekend);
                if (currentTimer != -1) {
                    mTimerValue = currentTimer;
                } else {
                    mTimerValue = 30;
                }
            }
            circleView.setEditTimerMode(true);
            circleView.setSelectedMinutes(mTimerValue);
        }

    }

    public void onOkButtonClicked(View view) {
        // Commits the selection only when the selector exists, but returns RESULT_OK either way.
        if (circleView != null) {
            enablePlayTimerService();
        }
        setResult(RESULT_OK);
        finish();
    }

    public void enablePlayTimerService() {
        // Does nothing without a current user; the timer is keyed by the profile id from
        // SetupWizardManager, not by the UserInfo id.
        UserInfo mUserInfo = CurrentUser.getInstance().getCurrentUser();
        if (mUserInfo != null) {
            long id = SetupWizardManager.getInstance().getCurrentActiveProfileId(this);
            int selectedMinutes = circleView.getSelectedMinutes();
            // A selection of zero or less falls back to the starting value, so 0 becomes 30 for a
            // weekday user with no stored time.
            if (selectedMinutes <= 0) {
                selectedMinutes = mTimerValue;
            }
            // Enabling comes before starting; the third argument to startPlayTimer is false only
            // in the lock flow.
            mPlayTimeManager.setEnablePlayTimer(id, true, isWeekend);
            mPlayTimeManager.startPlayTimer(id, selectedMinutes, isSleepScreen ? false : true, isWeekend);
        }
    }

    public void onCancelButtonClicked(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void onActionBarButtonClicked(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        int nId = v.getId();
        switch (nId) {
        case R.id.extend_timer_body:
            // this is only for mobile device.
            setResult(RESULT_CANCELED);
            finish();
            break;
        }

    }

    @Override
    protected void onUserLeaveHint() {
        // Leaving through Home or switching to another app counts as cancelling, so no timer is
        // set.
        setResult(RESULT_CANCELED);
        finish();
        super.onUserLeaveHint();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // The decor view's hit rectangle marks the dialog's bounds; only an ACTION_DOWN outside it
        // finishes, and the event is still dispatched normally afterwards.
        Rect dialogBounds = new Rect();
        getWindow().getDecorView().getHitRect(dialogBounds);
        if (!dialogBounds.contains((int) event.getX(), (int) event.getY())) {
            // Tapped outside so we finish the activity
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In the lock flow, Home key events are requested for this activity while it is resumed;
        // onPause gives the request back.
        if (isSleepScreen) {
            BaseActivityUtils.requestSystemKeyEvent(this, KeyEvent.KEYCODE_HOME, true);
        }
    }

    @Override
    protected void onPause() {
       super.onPause();
        if (isSleepScreen) {
            // Released only if still requested, so each release matches an earlier request.
            if (BaseActivityUtils.isSystemKeyEventRequested(this, KeyEvent.KEYCODE_HOME))
                BaseActivityUtils.requestSystemKeyEvent(this, KeyEvent.KEYCODE_HOME, false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back cancels in the lock flow but otherwise commits like the OK button.
        if (isSleepScreen) {
            setResult(RESULT_CANCELED);
        } else {
            if (circleView != null) {
                enablePlayTimerService();
            }
            setResult(RESULT_OK);
        }
        finish();
    }
}
