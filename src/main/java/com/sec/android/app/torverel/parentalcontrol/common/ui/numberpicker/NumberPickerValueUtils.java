/*
 * Static helpers for play-time minutes, where 0 means unlimited. They build display labels,
 * convert between minutes and graph x-values at two units per minute, and check the 5 to 180
 * range.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui.numberpicker;

import android.content.Context;

import com.sec.android.app.torverel.R;

import java.util.Locale;

public class NumberPickerValueUtils {
    public static final int NUMBER_PICKER_VALUE_MAX = 180;
    public static final int NUMBER_PICKER_VALUE_MIN = 5;

    public static String getFormattedTimeLabel(Context context, int minutes) {
        String string;
        StringBuffer resultValue = new StringBuffer();
        if (minutes == 0) {
            string = context.getString(R.string.play_time_unlimited);
        } else if (minutes < 60) {
            string = context.getString(R.string.play_time_m_unit, Integer.valueOf(minutes));
        } else {
            // For example, 135 gives remainHour 15 and the hour-minute label with 2 and 15, while
            // 120 gives the hour-only label with 2.
            int remainHour = minutes % 60;
            string = remainHour > 0 ? context.getString(R.string.play_time_h_m_unit, Integer.valueOf(minutes / 60), Integer.valueOf(remainHour)) : context.getString(R.string.play_time_h_unit, Integer.valueOf(minutes / 60));
        }
        resultValue.append(string);
        return resultValue.toString();
    }

    public static String getFormattedTimeLabelWithBracket(Context context, int minutes) {
        String timeString = getFormattedTimeLabel(context, minutes);
        // Unlimited gets an empty string rather than a bracketed label.
        if (timeString.equals(context.getString(R.string.play_time_unlimited))) {
            return new String();
        }
        return String.format(Locale.getDefault(), "(%s)", new Object[]{timeString});
    }

    public static int getMinuteForXValue(float xValue) {
        // Floors half the x-value. For example, 7.9 gives 3 and -0.5 gives -1.
        return (int) Math.floor((double) (xValue / 2.0f));
    }

    public static String getRawTimeLabel(Context context, int minutes) {
        StringBuffer resultValue = new StringBuffer();
        if (minutes == 0) {
            resultValue.append(context.getString(R.string.play_time_unlimited));
        } else {
            // Only the digits are written, without a unit, so NumberPickerValueText can parse the
            // text as an int.
            resultValue.append(minutes);
        }
        return resultValue.toString();
    }

    public static float getXValueForMinute(int minute) {
        return (float) (minute * 2);
    }

    public static boolean isValidValue(int value) {
        return value >= NUMBER_PICKER_VALUE_MIN && value <= NUMBER_PICKER_VALUE_MAX;
    }
}
