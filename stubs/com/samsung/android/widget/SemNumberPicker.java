// Stand-in for the vendor's number picker: the stock NumberPicker, with the vendor's switch for
// typing a value into its text field.
package com.samsung.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class SemNumberPicker extends NumberPicker {
    public SemNumberPicker(Context context) {
        super(context);
    }

    public SemNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The picker's own text field. */
    public EditText getEditText() {
        return findEditText(this);
    }

    /** With false the value can only be scrolled, not typed. */
    public void setEditTextMode(boolean editable) {
        EditText editText = getEditText();
        if (editText != null) {
            editText.setFocusable(editable);
            editText.setFocusableInTouchMode(editable);
        }
    }

    static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        return null;
    }
}
