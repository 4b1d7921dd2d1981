/*
 * Shows two editable play-time limits, weekday and weekend, each as a text field paired with a
 * number picker, and keeps both controls and the presenter in step. A valid typed number moves the
 * picker and is saved through the presenter. A picker move is turned into minutes, written into
 * the text field and saved the same way. setPresenter must run before onCreateView, which calls
 * start(). initView must run before start(), because updateView uses the controls it looks up.
 */
package com.sec.android.app.torverel.parentalcontrol.timelimit.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.ui.numberpicker.NumberPickerValueText;
import com.sec.android.app.torverel.parentalcontrol.common.ui.numberpicker.NumberPickerValueUtils;
import com.sec.android.app.torverel.parentalcontrol.common.ui.numberpicker.NumberPickerView;
import com.sec.garririo.utils.KidsLog;

import java.util.Objects;

public class TimeLimitFragment extends Fragment implements ITimeLimitContract.View {
    private static final String TAG = TimeLimitFragment.class.getSimpleName();

    /**
     * Set from outside through setPresenter, and used by every listener in initView and by
     * onCreateView.
     */
    private ITimeLimitContract.Presenter mPresenter;

    private NumberPickerValueText mWeekdayValueText;
    private NumberPickerValueText mWeekendValueText;
    private NumberPickerView mWeekdayPicker;
    private NumberPickerView mWeekendPicker;

    private void initView(View view) {
        View weekdayCard = view.findViewById(R.id.playtime_card_header_weekday);
        TextView weekdayCardTextView = weekdayCard.findViewById(R.id.dashboard_card_header_text);
        weekdayCardTextView.setText(getString(R.string.daily_playtime));
        TextView weekdaySubTextView = weekdayCard.findViewById(R.id.dashboard_card_header_sub_text);
        weekdaySubTextView.setText(R.string.tab_weekday);

        View weekendCard = view.findViewById(R.id.playtime_card_header_weekend);
        TextView weekendCardTextView = weekendCard.findViewById(R.id.dashboard_card_header_text);
        weekendCardTextView.setText(getString(R.string.daily_playtime));
        TextView weekendSubTextView = weekendCard.findViewById(R.id.dashboard_card_header_sub_text);
        weekendSubTextView.setText(R.string.tab_weekends);

        mWeekendValueText = view.findViewById(R.id.number_picker_value_weekend);
        mWeekdayValueText = view.findViewById(R.id.number_picker_value_weekday);

        // Weekend text callbacks. When the field reports an invalid entry, the minute value it
        // passes is shown without animation and saved. Valid typed text is handled in
        // onTextChanged.
        mWeekendValueText.setListener(new NumberPickerValueText.NumberPickerValueTextCallback() {
            @Override
            public void onEnterInvalidValue(int minute) {
                updateView(minute, true, false);
                mPresenter.setWeekendTimeLimit(minute);
            }

            @Override
            public void onFocusChanged(boolean hasFocus) {
            }

            @Override
            public void onTextChanged() {
                String text = mWeekendValueText.getText().toString();
                KidsLog.d(TAG, "weekend text changed : " + text);

                // An empty field, as while the user clears it, is ignored and is not saved as
                // zero, so the last limit stays.
                if (text.isEmpty()) {
                    return;
                }

                try {
                    // Text that is not a number, or too large for an int such as "99999999999",
                    // throws here. The catch below swallows it and nothing is saved.
                    int value = Integer.valueOf(text);

                    // Values rejected by isValidValue move neither the picker nor the stored
                    // limit.
                    if (NumberPickerValueUtils.isValidValue(value)) {
                        mWeekendPicker.setTime(value);
                        mPresenter.setWeekendTimeLimit(value);
                        SALogUtil.insertSALog("244", "2603", value);
                    }
                } catch (NumberFormatException e) {
                    // do nothing
                }
            }
        });

        // Same handling as the weekend field, applied to the weekday picker and the weekday limit.
        mWeekdayValueText.setListener(new NumberPickerValueText.NumberPickerValueTextCallback() {
            @Override
            public void onEnterInvalidValue(int minute) {
                updateView(minute, false, false);
                mPresenter.setWeekdayTimeLimit(minute);
            }

            @Override
            public void onFocusChanged(boolean hasFocus) {

            }

            @Override
            public void onTextChanged() {
                String text = mWeekdayValueText.getText().toString();
                KidsLog.d(TAG, "weekday text changed : " + text);

                if (text.isEmpty()) {
                    return;
                }

                try {
                    int value = Integer.valueOf(text);

                    if (NumberPickerValueUtils.isValidValue(value)) {
                        mWeekdayPicker.setTime(value);
                        mPresenter.setWeekdayTimeLimit(value);
                        SALogUtil.insertSALog("244", "2602", value);
                    }
                } catch (NumberFormatException e) {
                    // do nothing
                }
            }
        });

        mWeekendPicker = view.findViewById(R.id.number_picker_weekend);
        mWeekendPicker.setOnNumberChangeListener(value -> {
            // The picker reports a position, which is converted to minutes before it is logged,
            // shown or saved.
            int minute = NumberPickerValueUtils.getMinuteForXValue(value);
            SALogUtil.putStatusPref(getContext(), "set_playtime_weekends", minute);
            SALogUtil.insertSALog("244", "2604", minute);
            mWeekendValueText.setTime(minute);
            // The picker is now the input in use, so the text field's soft keyboard is closed.
            mWeekendValueText.hideInputMethod();
            mPresenter.setWeekendTimeLimit(minute);
        });

        mWeekdayPicker = view.findViewById(R.id.number_picker_weekday);
        // Same as the weekend picker, but stores the weekday status key and the weekday limit.
        mWeekdayPicker.setOnNumberChangeListener(value -> {
            int minute = NumberPickerValueUtils.getMinuteForXValue(value);
            SALogUtil.putStatusPref(getContext(), "set_playtime_weekdays", minute);
            SALogUtil.insertSALog("244", "2504", minute);
            mWeekdayValueText.setTime(minute);
            mWeekdayValueText.hideInputMethod();
            mPresenter.setWeekdayTimeLimit(minute);
        });
    }

    public static TimeLimitFragment newInstance() {
        return new TimeLimitFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_limit, container, false);

        initView(view);

        // Fills both pairs of controls with the stored limits as soon as they exist.
        mPresenter.start();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SALogUtil.insertSALog("244");
    }

    @Override
    public void setPresenter(@NonNull ITimeLimitContract.Presenter presenter) {
        // A null presenter throws NullPointerException here rather than failing later in
        // onCreateView.
        mPresenter = Objects.requireNonNull(presenter);
    }

    @Override
    public void updateView(int minute, boolean isWeekend, boolean withAnimation) {
        // The text field always gets the plain value, and only the picker moves with animation
        // when asked.
        if (isWeekend) {
            mWeekendValueText.setInitialTime(minute);

            if (withAnimation) {
                mWeekendPicker.setTimeWithAnimation(minute);
            } else {
                mWeekendPicker.setTime(minute);
            }
        } else {
            mWeekdayValueText.setInitialTime(minute);

            if (withAnimation) {
                mWeekdayPicker.setTimeWithAnimation(minute);
            } else {
                mWeekdayPicker.setTime(minute);
            }
        }
    }
}
