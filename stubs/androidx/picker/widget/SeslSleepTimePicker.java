// Stand-in for the vendor's androidx sleep-time picker (a dial for bed time and wake-up time):
// the two times side by side, each under its word, that edit nothing themselves; a tap on either
// reaches the click listener that its owner sets on it.
package androidx.picker.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class SeslSleepTimePicker extends LinearLayout {
    private final TextView bedTimeView;
    private final TextView wakeUpTimeView;

    public SeslSleepTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        bedTimeView = addTime(context);
        wakeUpTimeView = addTime(context);
    }

    private TextView addTime(Context context) {
        TextView view = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        view.setMinHeight(Math.round(72 * density));
        view.setMinWidth(Math.round(140 * density));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(20);
        view.setClickable(true);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** The bed time, under its word. */
    public TextView getBedTimeView() {
        return bedTimeView;
    }

    /** The wake-up time, under its word. */
    public TextView getWakeUpTimeView() {
        return wakeUpTimeView;
    }

    public void setBedTimeInMinute(float minutes) {
        setTime(bedTimeView, "Bedtime", minutes);
    }

    public void setWakeUpTimeInMinute(float minutes) {
        setTime(wakeUpTimeView, "Wake-up time", minutes);
    }

    private void setTime(TextView view, String word, float minutes) {
        int total = Math.round(minutes) % (24 * 60);
        String skeleton = DateFormat.is24HourFormat(getContext()) ? "Hm" : "hm";
        DateTimeFormatter format = DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(Locale.getDefault(), skeleton));
        view.setText(word + "\n" + LocalTime.of(total / 60, total % 60).format(format));
    }
}
