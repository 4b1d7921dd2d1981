/*
 * Converts minute, second and millisecond counts into localized duration strings, and measures
 * elapsed time since a SystemClock.elapsedRealtime timestamp. getConvertedTimeString splits
 * minutes into hours and a remainder, then picks the hour-only, hour-and-minute or minute-only
 * abbreviation. getTimeFormatString makes the same split but builds the text from plural
 * resources.
 */
package com.sec.android.app.torverel.common.utils;

import android.content.Context;
import android.os.SystemClock;

import com.sec.android.app.torverel.R;
import com.sec.garririo.utils.KidsLog;

import java.util.Locale;

public class TimeUtils {
    public static final int ONE_MINUTE = 60;
    public static final int ONE_HOUR_IN_MINUTE = 60;
    public static final int ONE_MILLIS = 1000;
    private static final int ONE_HOUR = 3600;
    /**
     * 24 * 3600 * 1000 = 86,400,000, which fits in an int.
     */
    public static final int ONE_DAY_IN_MILLIS = 24 * ONE_HOUR * ONE_MILLIS;
    private static final int ONE_DAY_IN_HOUR = 24;
    private static final String TAG = TimeUtils.class.getSimpleName();

    private TimeUtils() {

    }

    /**
     * Example: 125 gives hour 2 and minutes 5, so the hour-minute form; 120 gives the hour-only
     * form; 45 returns early with the minute form, and so does any negative input.
     */
    public static String getConvertedTimeString(Context context, int minutes) {
        int hour = 0;
        if (minutes < ONE_HOUR_IN_MINUTE) {
            return getMinuteAbbreviationString(context, minutes);
        }
        hour = getHourFromMinutes(minutes);
        minutes = minutes % ONE_HOUR_IN_MINUTE;

        return (hour) > 0 ? ((minutes) > 0 ? getHourMinuteAbbreviationString(context, hour, minutes) :
                getHourAbbreviationString(context, hour)) : getMinuteAbbreviationString(context, minutes);
    }

    /**
     * A startTime of 0 or below means not started and gives 0. Otherwise startTime must come from
     * elapsedRealtime for the difference to be meaningful.
     */
    static long getElapse(long startTime) {
        if (startTime > 0) {
            long elapsedTime = SystemClock.elapsedRealtime();
            return elapsedTime - startTime;
        }
        return 0;
    }

    /**
     * Locale.ENGLISH keeps the digits ASCII whatever the device locale.
     */
    public static String getElapseSz(long startTime) {
        return String.format(Locale.ENGLISH, "%d", getElapse(startTime));
    }

    public static String getHourAbbreviationString(Context context, long hour) {
        return context.getString(R.string.play_time_h_abb_unit, hour);
    }

    private static int getHourFromMinutes(long minutes) {
        // Integer division drops the remainder; for example, 125 gives 2.
        return ((int) minutes / ONE_HOUR_IN_MINUTE);
    }

    public static String getHourMinuteAbbreviationString(Context context, long hour, long minutes) {
        // The pattern is loaded first and then formatted with String.format in the default locale,
        // while the other two abbreviation helpers let getString do the formatting.
        return String.format(context.getString(R.string.play_time_h_m_abb_unit), hour, minutes);
    }

    public static String getMinuteAbbreviationString(Context context, long minutes) {
        return context.getString(R.string.play_time_m_abb_unit, minutes);
    }

    public static int getMinuteFromSecond(long seconds) {
        // Integer division drops the remainder; for example, 150 seconds gives 2.
        return (int) seconds / ONE_MINUTE;
    }

    public static String getTimeFormatString(Context context, int mins, boolean willZeroMinExist) {
        int minutes = mins % ONE_HOUR_IN_MINUTE;
        int hour = mins / ONE_HOUR_IN_MINUTE;
        String timeString = "";

        try {
            if (hour > 0) {
                timeString += context.getResources().getQuantityString(R.plurals.plural_pd_hrs, hour, hour);
            }

            // With willZeroMinExist, an input of exactly 0 yields the zero-minutes plural;
            // otherwise 0 yields an empty string. An input of 60 gives only the hour part, since
            // minutes is 0 and mins is not. A failed resource lookup is logged and whatever text
            // was built so far is returned.
            if (minutes > 0 || (willZeroMinExist && mins == 0)) {
                if (!timeString.isEmpty()) {
                    timeString += " ";
                }
                timeString += context.getResources().getQuantityString(R.plurals.plural_pd_mins, minutes, minutes);
            }
        } catch (Exception e) {
            KidsLog.e(TAG, e.getMessage());
        }
        return timeString;
    }
}
