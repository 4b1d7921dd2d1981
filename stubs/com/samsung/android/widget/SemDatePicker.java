// Stand-in for the vendor's date picker: the stock DatePicker.
package com.samsung.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

public class SemDatePicker extends DatePicker {
    public SemDatePicker(Context context) {
        super(context);
    }

    public SemDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
