// Stand-in for the vendor's androidx sleep-time picker (a dial for bed time and wake-up time):
// two stock TimePickers, one for each.
package androidx.picker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TimePicker;

public class SeslSleepTimePicker extends LinearLayout {
    private final TimePicker bedTimePicker;
    private final TimePicker wakeUpTimePicker;

    public SeslSleepTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        bedTimePicker = new TimePicker(context);
        wakeUpTimePicker = new TimePicker(context);
        addView(bedTimePicker);
        addView(wakeUpTimePicker);
    }

    public void setBedTimeInMinute(float minutes) {
        setTime(bedTimePicker, minutes);
    }

    public void setWakeUpTimeInMinute(float minutes) {
        setTime(wakeUpTimePicker, minutes);
    }

    private static void setTime(TimePicker picker, float minutes) {
        int total = Math.round(minutes) % (24 * 60);
        picker.setHour(total / 60);
        picker.setMinute(total % 60);
    }
}
