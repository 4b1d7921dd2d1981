/*
 * Shows a label followed by a bracketed count, and shortens only the label with an ellipsis so the
 * count stays whole. Each setter stores its value and rebuilds the text at once. onLayout rebuilds
 * it when the bounds change, because the room for the label depends on getWidth().
 */
package com.sec.kidsplat.parentalcontrol.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class QuantityTextView extends TextView {
    private static final int MAX_TEXT_LENGTH = 9999;
    private static final String QUANTITY_TEXT = " (%d)";
    private CharSequence mQuantityText;
    private long mQuantityValue;
    private boolean mShowQuantity;

    public QuantityTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.textViewStyle);
    }

    public QuantityTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Does nothing until a label has been set. With the count turned off, the label is shown as is
     * and is not shortened.
     */
    private void ellipsizeText() {
        if (this.mQuantityText != null) {
            if (!this.mShowQuantity) {
                setText(this.mQuantityText);
                return;
            }
            TextPaint paint = getPaint();
            int paddingLeft = getPaddingLeft() + getPaddingRight();
            Locale locale = Locale.getDefault();
            Object[] objArr = new Object[1];
            // The shown quantity is capped at MAX_TEXT_LENGTH
            objArr[0] = Long.valueOf(this.mQuantityValue > 9999 ? MAX_TEXT_LENGTH : this.mQuantityValue);
            // For example, 12345 formats as " (9999)" and 7 as " (7)".
            String format = String.format(locale, QUANTITY_TEXT, objArr);
            // Width left for the label is view width minus both paddings minus the measured count.
            // With width 300, paddings 20 and 20 and a count 40 px wide, the label is cut to fit
            // 220 px.
            CharSequence ellipsize = TextUtils.ellipsize(this.mQuantityText, paint, ((float) (getWidth() - paddingLeft)) - paint.measureText(format), getEllipsize());
            setText(ellipsize + format);
        }
    }

    @Override
    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        // Rebuilds only when the size or position changed and a count is shown.
        if (z && this.mShowQuantity) {
            ellipsizeText();
        }
    }

    public void setQuantityText(CharSequence charSequence) {
        this.mQuantityText = charSequence;
        ellipsizeText();
    }

    public void setQuantityValue(long j) {
        this.mQuantityValue = j;
        ellipsizeText();
    }

    public void setShowQuantity(boolean z) {
        this.mShowQuantity = z;
        ellipsizeText();
    }
}
