// Stand-in for the vendor's androidx date picker (androidx.picker fork): the stock DatePicker.
package androidx.picker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

public class SeslDatePicker extends DatePicker {
    public interface OnSimpleMonthViewDayClickListener {
        void onDayClick(int year, int month, int dayOfMonth);
    }

    public SeslDatePicker(Context context) {
        super(context);
    }

    public SeslDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
