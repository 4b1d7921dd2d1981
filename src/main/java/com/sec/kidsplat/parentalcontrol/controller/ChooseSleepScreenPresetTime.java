/*
 * Shows a dialog where the parent picks a preset value from 05 to 60 in a number picker. On OK,
 * the chosen value turns on and starts the play timer for the active profile. Both buttons only
 * close the dialog, and onDismiss then finishes the activity. While the activity is resumed it
 * asks to receive the home key, and it gives that request up on pause.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.samsung.android.widget.SemNumberPicker;
import com.sec.android.app.torverel.ActivityControllerManager;
import com.sec.kidsplat.parentalcontrol.controller.manager.PlayTimeManager;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.R;

public class ChooseSleepScreenPresetTime extends ActivityForKids implements DialogInterface.OnDismissListener {
    static final String TAG = ChooseSleepScreenPresetTime.class.getSimpleName();
    SemNumberPicker mNumberPicker;
    /**
     * These are the labels the picker shows. Picker values 1..12 map to indexes 0..11 here, and
     * the label text is also parsed as the number passed to the play timer, so editing a label
     * changes the timer value.
     */
    String[] displayedValue = {"05","10","15","20","25","30","35","40","45","50","55","60"};

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs on every dismissal, whether from OK, Cancel or any other close, so the
        // activity never outlives its dialog.
        finish();
    }

    /**
     * Starts the timer with the chosen preset. For example, picker value 3 reads
     * displayedValue[2], which is "15", so startPlayTimer gets 15.
     */
    public void enablePlayTimerService(int presetIndex){
        UserInfo currentUser = CurrentUser.getInstance().getCurrentUser();
        PlayTimeManager playTimeMgr = PlayTimeManager.getInstance();
        // The caller can choose the weekday or weekend schedule through this extra; when it is
        // absent, the current day decides.
        boolean isWeekend = getIntent().getBooleanExtra("IS_WEEKEND_EXTRA", PlayTimeManager.isWeekendNow());

        // With no current user nothing is enabled or started, but the OK handler still dismisses
        // the dialog.
        if(currentUser != null){
            long currentProfileId = SetupWizardManager.getInstance().getCurrentActiveProfileId(this);

            // The timer is enabled before it is started, and both calls use the same profile id
            // and weekend flag.
            playTimeMgr.setEnablePlayTimer(currentProfileId, true, isWeekend);
            // presetIndex is the 1-based picker value
            playTimeMgr.startPlayTimer(currentProfileId, Integer.parseInt(displayedValue[presetIndex - 1]), false, isWeekend);
            ActivityControllerManager.setIsParentalControl( false );
        }
    }

    @Override
    public void onBackPressed() {
        // Back sets an explicit canceled result, while the dialog paths finish without setting a
        // result.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.choose_sleep_screen_preset_time_dialog_title);

        View view = View.inflate(this, R.layout.sleep_screen_preset_time_item, null);
        mNumberPicker = (SemNumberPicker) view.findViewById(R.id.preset_time);

        mNumberPicker.setDisplayedValues(displayedValue);

        // A range of 1..length keeps every picker value a valid 1-based index into displayedValue.
        mNumberPicker.setMinValue(1);
        mNumberPicker.setMaxValue(displayedValue.length);
        // With text entry turned off, only the listed presets can be chosen.
        mNumberPicker.setEditTextMode(false);
        mNumberPicker.setDescendantFocusability(SemNumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
        builder.setView(view);

        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The log records the raw picker position (1..12), not the label text.
                SALogUtil.insertSALog("102", "1016", String.valueOf(mNumberPicker.getValue()));
                KidsLog.d(TAG, "Extend play time : " + mNumberPicker.getValue());
                enablePlayTimerService(mNumberPicker.getValue());
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SALogUtil.insertSALog("102", "1017");
                dialog.dismiss();
            }
        });

        // Neither button finishes the activity itself; that is left to onDismiss.
        builder.setOnDismissListener(this);
        builder.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The home-key request made in onResume is released only if it is still active.
        if (BaseActivityUtils.isSystemKeyEventRequested(this, KeyEvent.KEYCODE_HOME)) {
            BaseActivityUtils.requestSystemKeyEvent(this, KeyEvent.KEYCODE_HOME, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseActivityUtils.requestSystemKeyEvent(this, KeyEvent.KEYCODE_HOME, true);
    }

}
