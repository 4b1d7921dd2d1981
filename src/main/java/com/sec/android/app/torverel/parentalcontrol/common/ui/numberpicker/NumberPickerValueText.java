/*
 * Edits a play-time value in minutes, where the "unlimited" label stands for 0. Input is checked
 * in two stages. While typing, afterTextChanged rejects 0 and anything above 180. When editing
 * ends through the done action, the back key or loss of focus, checkExitFocus requires the full 5
 * to 180 range. Rejected input reports a clamped bound to the callback, shows a range toast and
 * selects all text. setListener must be called before any invalid value is entered, because the
 * callback is used without a null check.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui.numberpicker;

import java.util.Objects;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.common.ui.EditTextView;
import com.sec.garririo.utils.KidsLog;

import java.util.Locale;
import android.view.inputmethod.EditorInfo;

public class NumberPickerValueText extends EditTextView {
    private static final String TAG = "NumberPickerValueText";
    private NumberPickerValueTextCallback mCallback;
    /**
     * Last accepted value. It is reset to 0 when the text is empty or shows the unlimited label.
     */
    private int mCurrentValue;
    private InputMethodManager mInputMethodManager;
    /**
     * False right after setInitialTime, so the programmatic text set there is not reported as a
     * user change.
     */
    private boolean mIsInitialized;

    public interface NumberPickerValueTextCallback extends EditTextViewCallback {
        void onEnterInvalidValue(int validValue);
    }

    public NumberPickerValueText(Context context) {
        super(context);
        initView();
    }

    public NumberPickerValueText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void checkExitFocus() {
        String textValue = getText().toString();
        try {
            // Unparseable text, such as the unlimited label, throws and is swallowed, so only the
            // keyboard is hidden.
            if (textValue.length() > 0 && NumberPickerValueUtils.isValidValue(Integer.parseInt(textValue))) {
                setTime(Integer.parseInt(textValue));
            } else {
                // Passing 0 makes onEnterInvalidValue report NUMBER_PICKER_VALUE_MIN.
                onEnterInvalidValue(0);
            }
        } catch (NumberFormatException e) {
        }
        hideInputMethod();
    }

    private void initView() {
        this.mInputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
        setSingleLine();
        setImeOptions(268435462);
        setLongClickable(false);
        setInputType(18);
        setTransformationMethod(null);
        setSelectAllOnFocus(true);
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                KidsLog.d(NumberPickerValueText.TAG, "afterTextChanged");
                String textValue = s.toString();
                if (!textValue.isEmpty() && !textValue.equals(NumberPickerValueText.this.getResources().getString(R.string.play_time_unlimited))) {
                    try {
                        int enterValue = Integer.valueOf(textValue).intValue();
                        if (!(enterValue > 180 || enterValue == 0)) {
                            // For example, after setInitialTime(30) the text "30" passes without a
                            // callback. Typing "45" afterwards calls onTextChanged and stores 45.
                            if (!(NumberPickerValueText.this.mCurrentValue == enterValue || !NumberPickerValueText.this.mIsInitialized || NumberPickerValueText.this.mCallback == null)) {
                                NumberPickerValueText.this.mCallback.onTextChanged();
                                NumberPickerValueText.this.mCurrentValue = enterValue;
                            }
                        } else {
                            // "0" reports 5 and "200" reports 180. Values from 1 to 4 pass here
                            // and are only caught on exit.
                            NumberPickerValueText.this.onEnterInvalidValue(enterValue);
                        }
                        // Skipped when parsing throws, such as for numbers beyond the int range.
                        NumberPickerValueText.this.mIsInitialized = true;
                    } catch (NumberFormatException e) {
                    }
                } else {
                    NumberPickerValueText.this.mCurrentValue = 0;
                    NumberPickerValueText.this.mIsInitialized = true;
                }
            }
        });
    }

    private void onEnterInvalidValue(int enterValue) {
        // Anything below the minimum maps to 5, and anything else maps to 180.
        this.mCallback.onEnterInvalidValue(enterValue < NumberPickerValueUtils.NUMBER_PICKER_VALUE_MIN ? NumberPickerValueUtils.NUMBER_PICKER_VALUE_MIN : NumberPickerValueUtils.NUMBER_PICKER_VALUE_MAX);
        showOutOfRangeToast();
        selectAll();
    }

    private void showOutOfRangeToast() {
        Toast.makeText(getContext(), String.format(Locale.getDefault(), getResources().getString(R.string.play_time_enter_valid_number), String.valueOf(NumberPickerValueUtils.NUMBER_PICKER_VALUE_MIN), String.valueOf(NumberPickerValueUtils.NUMBER_PICKER_VALUE_MAX)), Toast.LENGTH_SHORT).show();
    }

    public void hideInputMethod() {
        this.mInputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        // If the view still has focus, clearFocus triggers onFocusChanged(false), which runs
        // checkExitFocus again.
        clearFocus();
    }

    public void onEditorAction(int actionCode) {
        if (actionCode == EditorInfo.IME_ACTION_DONE) {
            KidsLog.d(TAG, "IME_ACTION_DONE");
            checkExitFocus();
            return;
        }
        super.onEditorAction(actionCode);
    }

    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        KidsLog.d(TAG, "onFocus : " + focused);
        if (focused) {
            // Clearing the unlimited label lets the user type digits directly. The resulting empty
            // text resets mCurrentValue to 0.
            if (getText().toString().equals(getResources().getString(R.string.play_time_unlimited))) {
                getText().clear();
            }
            this.mInputMethodManager.showSoftInput(this, 1);
            return;
        }
        checkExitFocus();
    }

    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode != 4 || event.getAction() != 1) {
            return super.onKeyPreIme(keyCode, event);
        }
        KidsLog.d(TAG, "KEYCODE_BACK");
        checkExitFocus();
        // Returning true consumes the back key after validation, so it goes no further.
        return true;
    }

    public void setInitialTime(int initialTime) {
        // Must be set before setTime, because setTime's setText synchronously fires
        // afterTextChanged.
        this.mIsInitialized = false;
        setTime(initialTime);
    }

    public void setListener(NumberPickerValueTextCallback callback) {
        Objects.requireNonNull(callback);
        this.mCallback = callback;
    }

    public void setTime(int time) {
        // A time of 0 shows the unlimited label; other values appear as bare digits that the
        // watcher parses back.
        setText(NumberPickerValueUtils.getRawTimeLabel(getContext(), time));
    }
}
