// Stand-in for the vendor's androidx time picker (androidx.picker fork): the stock TimePicker.
package androidx.picker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

public class SeslTimePicker extends TimePicker {
    public interface OnTimeChangedListener {
        void onTimeChanged(SeslTimePicker view, int hourOfDay, int minute);
    }

    public SeslTimePicker(Context context) {
        super(context);
    }

    public SeslTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Typing mode: leaving it (false) takes the focus off the picker's fields. */
    public void setEditTextMode(boolean editable) {
        if (!editable) {
            clearFocus();
        }
    }
}
