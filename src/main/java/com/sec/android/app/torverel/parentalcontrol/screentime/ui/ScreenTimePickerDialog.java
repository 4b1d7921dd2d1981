/*
 * Time picker dialog in 24-hour mode that accepts a duration between 5 and 480 minutes inclusive
 * rather than a clock time. The OK button is enabled only while the picker shows a value in range;
 * it is set when the dialog is created and again on each change. The click handler checks the
 * range again before passing the value to the listener.
 */
package com.sec.android.app.torverel.parentalcontrol.screentime.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Range;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.picker.app.SeslTimePickerDialog;
import androidx.picker.widget.SeslTimePicker;

import com.sec.android.app.torverel.R;

public class ScreenTimePickerDialog extends SeslTimePickerDialog {
    private static final int MAX_MINUTES = 480;
    private static final int MIN_MINUTES = 5;
    private final OnTimeSetListener mTimeSetListener;
    /**
     * Kept because the picker view only exists after onCreate, where these set the first button
     * state.
     */
    private final int mInitHour;
    private final int mInitMinute;
    private SeslTimePicker mTimePicker;

    public ScreenTimePickerDialog(Context context, OnTimeSetListener listener, int hour, int minute) {
        super(context, listener, hour, minute, true);
        mTimeSetListener = listener;
        mInitHour = hour;
        mInitMinute = minute;
    }

    private void hideSoftInput() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        Window window = getWindow();
        if (inputManager != null && window != null) {
            inputManager.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Range.contains is inclusive at both ends: 0 h 5 gives 5 and 8 h 0 gives 480, both accepted,
     * while 8 h 1 gives 481 and is refused.
     */
    private boolean isWithinRange(int hour, int minute) {
        return Range.create(MIN_MINUTES, MAX_MINUTES).contains((hour * 60) + minute);
    }

    private void showRangeToast() {
        Toast.makeText(getContext(), R.string.invalid_time, Toast.LENGTH_SHORT).show();
    }

    private void updateButtonStatus(int hour, int minute) {
        // getButton can return null before the dialog's views exist, and the update is skipped
        // then.
        Button btnPositive = getButton(DialogInterface.BUTTON_POSITIVE);
        if (btnPositive != null) {
            btnPositive.setEnabled(isWithinRange(hour, minute));
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        switch (button) {
            case DialogInterface.BUTTON_POSITIVE:
                mTimePicker.clearFocus();
                // Out of range, the listener is skipped and a toast is shown; in both cases the
                // keyboard is hidden and the dialog dismissed.
                if (isWithinRange(mTimePicker.getHour(), mTimePicker.getMinute())) {
                    if (mTimeSetListener != null) {
                        mTimeSetListener.onTimeSet(mTimePicker, mTimePicker.getHour(), mTimePicker.getMinute());
                    }
                } else {
                    showRangeToast();
                }

                hideSoftInput();
                dismiss();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                hideSoftInput();
                cancel();
                break;
            default:
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up after super.onCreate, which builds the dialog's views.
        mTimePicker = findViewById(R.id.timePicker);
        updateButtonStatus(mInitHour, mInitMinute);
    }

    @Override
    public void onTimeChanged(SeslTimePicker view, int hourOfDay, int minute) {
        super.onTimeChanged(view, hourOfDay, minute);
        updateButtonStatus(hourOfDay, minute);
    }
}
