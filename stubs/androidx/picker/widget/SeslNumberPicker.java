// Stand-in for the vendor's androidx number picker (androidx.picker fork): the stock NumberPicker,
// with the vendor's switches for typing a value into its text field.
package androidx.picker.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.samsung.android.widget.SemNumberPicker;

public class SeslNumberPicker extends SemNumberPicker {
    public interface OnValueChangeListener {
        void onValueChange(SeslNumberPicker picker, int oldVal, int newVal);
    }

    private boolean editTextModeEnabled = true;

    public SeslNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With false the picker never enters typing mode, whatever setEditTextMode asks. */
    public void setEditTextModeEnabled(boolean enabled) {
        editTextModeEnabled = enabled;
        if (!enabled) {
            setEditTextMode(false);
        }
    }

    @Override
    public void setEditTextMode(boolean editable) {
        super.setEditTextMode(editable && editTextModeEnabled);
    }
}
