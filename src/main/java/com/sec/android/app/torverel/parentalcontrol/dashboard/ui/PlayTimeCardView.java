/*
 * Shows a dashboard card where the user sets a daily play-time limit in minutes, using two linked
 * inputs: a number picker and an editable value text. When either input changes, it updates the
 * other input and passes the minute count to the presenter. The picker path also writes the value
 * to an analytics status preference, keyed by whether today is a weekend. The constructor wires
 * the views first and then creates a PlayTimeCardPresenter; onBind starts the presenter, and
 * updateView is how a stored limit is pushed back into both inputs.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.ui;

import java.util.Objects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.common.utils.TalkbackUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.parentalcontrol.common.ui.numberpicker.NumberPickerValueText;
import com.sec.android.app.torverel.parentalcontrol.common.ui.numberpicker.NumberPickerValueUtils;
import com.sec.android.app.torverel.parentalcontrol.common.ui.numberpicker.NumberPickerView;
import com.sec.garririo.utils.KidsLog;

public class PlayTimeCardView extends DashboardCard implements IPlayTimeCardContract.View {
    private static final String TAG = PlayTimeCardView.class.getSimpleName();
    /**
     * Taken from the parent at construction and later cast to Activity when the time-limit screen
     * is opened.
     */
    private Context mContext;
    private NumberPickerView mNumberPicker;
    private IPlayTimeCardContract.Presenter mPresenter;
    private NumberPickerValueText mValueText;

    public PlayTimeCardView(ViewGroup parent, int index) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_card_playtime, parent, false), index);
        mContext = parent.getContext();
        initViews();
        // The listeners registered in initViews read mPresenter only when they fire, so creating
        // the presenter after them works as long as no callback fires during initViews.
        mPresenter = new PlayTimeCardPresenter(this);
    }

    private void initViews() {
        setTitleText(mContext.getString(R.string.set_daily_playtime_header));
        // The weekend/weekday subtitle is chosen only here, from the day the card is built, so it
        // is not refreshed if the day changes while the card lives.
        setSubTitleText(DateUtils.isWeekendNow() ? mContext.getString(R.string.tab_weekends) : mContext.getString(R.string.tab_weekday));
        setSubTitleMaxWidth(mContext.getResources().getDimensionPixelSize(R.dimen.dashboard_card_header_sub_text_max_width_playtime));


        mValueText = itemView.findViewById(R.id.number_picker_value);
        mValueText.setListener(new NumberPickerValueText.NumberPickerValueTextCallback() {
            @Override
            public void onFocusChanged(boolean isFocused) {
            }

            @Override
            public void onEnterInvalidValue(int value) {
                // Whatever value the text view reports here is shown in both inputs without
                // animation and also stored as the limit.
                updateView(value, false);
                mPresenter.setTimeLimit(value);
            }

            @Override
            public void onTextChanged() {
                String textTyped = mValueText.getText().toString();
                KidsLog.d(TAG, "playtime text changed : " + textTyped);
                // Empty text, as when the user clears the field to retype, is ignored and does not
                // count as zero.
                if (textTyped.isEmpty()) return;

                try {
                    // Text that is not an int, such as a value past Integer.MAX_VALUE like
                    // 9999999999, throws NumberFormatException; the catch below swallows it and
                    // the limit stays unchanged.
                    int time = Integer.valueOf(textTyped);
                    // Only values accepted by isValidValue move the picker and reach the
                    // presenter; other typed values are left alone until the text changes again.
                    if (NumberPickerValueUtils.isValidValue(time)) {
                        // Only the picker is moved here, because the text already holds the typed
                        // number.
                        mNumberPicker.setTime(time);
                        mPresenter.setTimeLimit(time);
                        SALogUtil.insertSALog("240", "2602", time);
                    }
                } catch (NumberFormatException ignore) {
                }
            }
        });

        mNumberPicker = itemView.findViewById(R.id.number_picker);
        mNumberPicker.setOnNumberChangeListener(value -> {
            KidsLog.d(TAG, "onNumberChanged : " + value);
            // The picker reports a position, not minutes, so it is converted before being logged,
            // shown or saved.
            int time = NumberPickerValueUtils.getMinuteForXValue(value);
            String prefsKey = DateUtils.isWeekendNow() ? "set_playtime_weekends"
                    : "set_playtime_weekdays";
            SALogUtil.putStatusPref(mContext, prefsKey, time);
            SALogUtil.insertSALog("240", "2504", time);
            // Text is synced and the keyboard hidden so that a picker change overrides any
            // half-typed value.
            mValueText.setTime(time);
            mValueText.hideInputMethod();
            mPresenter.setTimeLimit(time);
        });

        TextView viewMoreButton = itemView.findViewById(R.id.view_more_button);
        TalkbackUtils.setButtonElementType(viewMoreButton);
        viewMoreButton.setOnClickListener(v -> {
            // Focus leaves the value text before the other screen opens.
            mValueText.clearFocus();
            SALogUtil.insertSALog("240", "2506");
            Intent intent = new Intent();
            intent.setClassName("com.sec.android.app.torverel",
                    "com.sec.android.app.torverel.parentalcontrol.timelimit.ui.TimeLimitActivity");
            // Needs the card's context to be an Activity, or the cast throws; request code 5 lets
            // the host tell this result apart from others.
            ContextUtils.safeStartActivityForResult((Activity) mContext, intent, 5);
        });
    }

    @Override
    public void onBind(DashboardCard.StatusChangeListener l) {
        // The listener argument is not used; each bind only restarts the presenter.
        mPresenter.start();
    }

    @Override
    public void setPresenter(IPlayTimeCardContract.Presenter presenter) {
        // Rejects null and replaces the presenter built in the constructor.
        Objects.requireNonNull(presenter);
        mPresenter = presenter;
    }

    @Override
    public void updateView(int minute, boolean isAnimation) {
        // The text gets the new value as its initial time before the picker moves, with or without
        // animation.
        mValueText.setInitialTime(minute);
        if (isAnimation) {
            mNumberPicker.setTimeWithAnimation(minute);
        } else {
            mNumberPicker.setTime(minute);
        }
    }
}
