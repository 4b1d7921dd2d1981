// Stand-in for the vendor's androidx sleep-time picker helper: whether the locale's 12-hour time
// format puts the AM/PM marker before the time, read from the stock best time pattern.
package androidx.picker.util;

import android.text.format.DateFormat;

import java.util.Locale;

public final class SeslSleepTimePickerUtil {
    private SeslSleepTimePickerUtil() {
    }

    public static boolean isLeftAmPm() {
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "hm");
        int amPm = pattern.indexOf('a');
        return amPm >= 0 && amPm < pattern.indexOf('h');
    }
}
