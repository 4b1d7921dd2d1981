/*
 * Shows a four-slot PIN entry row, keeping the digits in mPinCode and the number entered in
 * mInputPinCount. updatePinCode fills the next slot, masks it with a foreground drawable,
 * announces it for accessibility, and calls the LengthFilter once the fourth digit is in.
 * clearPinCode undoes the last slot. Slot widths follow tablet or large-foldable dimensions, gaps
 * follow the device width, and the row stays left to right.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.garririo.device.concrete.AndroidDevice;

public class PinInputView extends LinearLayout {
    public interface LengthFilter {
        void filter();
    }

    private static final int PIN_CODE_LENGTH = 4;

    private final int[] PIN_CODE_VIEW_IDS = {R.id.pin_code_0, R.id.pin_code_1, R.id.pin_code_2, R.id.pin_code_3};
    private final TextView[] mPinCodeView = new TextView[PIN_CODE_LENGTH];
    private LengthFilter mLengthFilter;
    /**
     * Slot i holds the digit typed i-th; clearPinCode nulls the slot it removes.
     */
    private String[] mPinCode = new String[PIN_CODE_LENGTH];
    /**
     * Number of slots filled, from 0 to 4; it is also the index of the next slot to fill.
     */
    private int mInputPinCount = 0;

    public PinInputView(Context context) {
        this(context, null);
    }

    public PinInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinInputView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        init();
    }

    private Drawable getHiddenTextDrawable() {
        Drawable drawable = getResources().getDrawable(R.drawable.enter_pin_number_select, getContext().getTheme());
        drawable.setTint(getContext().getColor(R.color.pin_button_text_color));
        return drawable;
    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View root = layoutInflater.inflate(R.layout.pin_input_area, this, true);

        root.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        for (int index = 0; index < PIN_CODE_LENGTH; ++index) {
            mPinCodeView[index] = root.findViewById(PIN_CODE_VIEW_IDS[index]);
            if (AndroidDevice.getInstance().isTablet()) {
                DisplayUtils.setConstraintPercentWidth(getContext(), mPinCodeView[index],
                        R.dimen.pin_input_area_size_tablet);
            } else if (AndroidDevice.getInstance().isLargeDisplayOfFoldable()) {
                DisplayUtils.setConstraintPercentWidth(getContext(), mPinCodeView[index],
                        R.dimen.pin_input_area_size_fold);
            }
        }
        setAreaMargin();
    }

    /**
     * Announces the slot's digit, followed by the delete label when a digit is removed; for
     * example, "7" followed by that label.
     */
    private void setAccessibility(int position, boolean isDeleting) {
        String password = mPinCode[position];
        if (isDeleting) {
            password += getContext().getString(R.string.header_button_delete);
        }
        TextView textView = mPinCodeView[position];
        textView.announceForAccessibility(password);
    }

    private void setAreaMargin() {
        int margin = DisplayUtils.getFractionByDevice(R.fraction.pin_input_area_gap, DisplayUtils.getDeviceWidth());

        // Stops one short of the last slot, so only the three gaps between the four slots get an
        // end margin.
        for (int index = 0; index < PIN_CODE_LENGTH - 1; ++index) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mPinCodeView[index]
                    .getLayoutParams();
            params.setMarginEnd(margin);
            mPinCodeView[index].setLayoutParams(params);
        }
    }

    private void setDrawable(int position, boolean hiddenVisible) {
        // A null foreground shows the slot as empty; otherwise the tinted drawable masks it.
        Drawable drawable = hiddenVisible ? null : getHiddenTextDrawable();

        mPinCodeView[position].setForeground(drawable);
    }

    public void clearPinCode() {
        // There is nothing to remove at zero, and once all four slots are filled a clear is
        // ignored until resetPinCode or restorePinCode lowers the count.
        if (mInputPinCount == 0 || mInputPinCount >= PIN_CODE_LENGTH) {
            return;
        }

        --mInputPinCount;
        setDrawable(mInputPinCount, true);
        // Announced before the slot is nulled, so the spoken text still holds the removed digit.
        setAccessibility(mInputPinCount, true);

        mPinCode[mInputPinCount] = null;
    }

    public int getInputCount() {
        return mInputPinCount;
    }

    public String[] getPinCode() {
        return mPinCode;
    }

    public void resetPinCode() {
        // Runs 50 ms later on the main thread, so getInputCount returns the old count until then;
        // the strings in mPinCode are left as they are.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            mInputPinCount = 0;
            for (int index = 0; index < PIN_CODE_LENGTH; ++index) {
                setDrawable(index, true);
            }
        }, 50);
    }

    public void restorePinCode(int pinCount, String[] pins) {
        // Masks the first pinCount slots and keeps the given array itself, so later entries write
        // into the caller's array.
        for (int index = 0; index < pinCount; ++index) {
            setDrawable(index, false);
        }
        mPinCode = pins;
        mInputPinCount = pinCount;
    }

    public void setLengthFilter(LengthFilter lengthFilter) {
        mLengthFilter = lengthFilter;
    }

    public void updatePinCode(String pin) {
        if (mInputPinCount >= PIN_CODE_LENGTH) {
            return;
        }

        mPinCode[mInputPinCount] = pin;
        setDrawable(mInputPinCount, false);
        setAccessibility(mInputPinCount, false);

        ++mInputPinCount;

        // Fires only on the update that reaches four digits; later calls return early above.
        if (mLengthFilter != null && mInputPinCount == PIN_CODE_LENGTH) {
            mLengthFilter.filter();
        }
    }
}
