/*
 * Compares birthday-related Calendar values built from millisecond strings, works out the delay
 * until just after the next midnight, cancels the internal date-change alarm broadcast and sets
 * activity orientation by device type. Two static fields, a parental-running flag and a
 * remaining-time value, are shared process-wide through their getters and setters with no locking,
 * so every caller sees the last value written. getCurrentDateInMilis and getDateFromString form a
 * pair: the first writes the current time as a decimal millisecond string and the second turns
 * such a string back into a Calendar for the comparison methods.
 */
package com.sec.android.app.torverel.birthdaynotification.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.sec.android.app.torverel.birthdaynotification.broadcast.SecKidsBirthdayBroadcast;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

import java.util.Calendar;

/**
 * Contains global data
 */
public class CommonDataUtils {
    private static final String TAG = CommonDataUtils.class.getSimpleName();

    /**
     * Action set on the intent in removeAnyAlarmIntent; AlarmManager.cancel only removes an alarm
     * whose PendingIntent matches in action, target class and request code, so the alarm to cancel
     * must have been set with this action, SecKidsBirthdayBroadcast as target and request code 1.
     */
    public static final String HOME_TIME_CHANGE_INTENT_ACTION = "com.sec.android.app.torverel.birthdaynotification.action.internal.DATE_TIME_CHANGED";
    public static final String BIRTHDAY_INTENT_ACTION = "com.sec.android.app.torverel.birthdaynotification.action.internal.BIRTHDAY_VIEW";
    public static final String EXTRA_BIRTHDAY_TYPE = "EXTRA_BIRTHDAY_TYPE";

    private static boolean isParentalRunning = false;
    /**
     * Starts at -1 and changes only through setRemainingTime.
     */
    private static int remainingTime = -1;
    /**
     * Together with the next two constants, the time of day getTimeToNewDay aims for: 00:00:01.
     */
    private static final int NEXT_DAY_HOUR = 0;
    private static final int NEXT_DAY_MINUTE = 0;
    private static final int NEXT_DAY_SECONDS = 1;

    /**
     * @param calendarDOB     Date calendarDOB
     * @param calendarCurrent Current
     * @return True if match
     */
    public static boolean areDayMonthEqual(Calendar calendarDOB, Calendar calendarCurrent, boolean isTodayChecking) {

        // Either Calendar being null gives false rather than an exception.
        if (null != calendarDOB && null != calendarCurrent) {
            // With isTodayChecking false only day of month and month must match, e.g. DOB 5 March
            // 2015 against 5 March 2024 gives true; with it true the DOB year must also be
            // strictly greater than the other year, so the same pair gives false because 2015 is
            // not greater than 2024.
            return isTodayChecking ? (calendarDOB.get(Calendar.DAY_OF_MONTH) == calendarCurrent.get(Calendar.DAY_OF_MONTH))
                    && (calendarDOB.get(Calendar.MONTH) == calendarCurrent.get(Calendar.MONTH))
                    && calendarDOB.get(Calendar.YEAR) > calendarCurrent.get(Calendar.YEAR)
                    : (calendarDOB.get(Calendar.DAY_OF_MONTH) == calendarCurrent.get(Calendar.DAY_OF_MONTH))
                    && (calendarDOB.get(Calendar.MONTH) == calendarCurrent.get(Calendar.MONTH));
        }
        return false;
    }

    /**
     * Returns the current epoch time in milliseconds as a decimal string, the form
     * getDateFromString parses back.
     */
    public static String getCurrentDateInMilis() {
        Calendar c = Calendar.getInstance();
        return Long.valueOf(c.getTimeInMillis()).toString();
    }

    /**
     * Returns null when the text is not a valid long; Long.parseLong also throws
     * NumberFormatException for null, so a null string gives null too, and the comparison methods
     * then return false for it.
     */
    public static Calendar getDateFromString(String dateInMillis) {

        Calendar calendarFromTheDatabase = Calendar.getInstance();
        try {
            calendarFromTheDatabase.setTimeInMillis(Long.parseLong(dateInMillis));
        } catch (NumberFormatException e) {
            calendarFromTheDatabase = null;
            KidsLog.e(TAG,"Error getting date from string: "+dateInMillis,e);
        }
        return calendarFromTheDatabase;
    }

    /**
     * Exact date match: day of month, month and year must all agree, time of day is ignored, and
     * null on either side gives false.
     */
    public static boolean areDayMonthYearEqual(Calendar calendarDOB, Calendar calendarCurrent) {

        if (null != calendarDOB && null != calendarCurrent) {
            return (calendarDOB.get(Calendar.DAY_OF_MONTH) == calendarCurrent.get(Calendar.DAY_OF_MONTH))
                    && (calendarDOB.get(Calendar.MONTH) == calendarCurrent.get(Calendar.MONTH))
                    && calendarDOB.get(Calendar.YEAR) == calendarCurrent.get(Calendar.YEAR);

        }
        return false;
    }

    public static boolean areDayMonthEqual(Calendar dbCalendar, Calendar currentCalendar,
                                           Calendar calendarDOB) {
        // True only when dbCalendar falls on the same day and month as both currentCalendar and
        // calendarDOB and its year is after the DOB year, e.g. db 5 March 2024, current 5 March
        // 2024, DOB 5 March 2015 gives true, while a db year of 2015 gives false. Any null
        // argument gives false.
        if (null != dbCalendar && null != currentCalendar && null != calendarDOB) {
            return (dbCalendar.get(Calendar.DAY_OF_MONTH) == currentCalendar.get(Calendar.DAY_OF_MONTH))
                    && (dbCalendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH))
                    && (dbCalendar.get(Calendar.DAY_OF_MONTH) == calendarDOB.get(Calendar.DAY_OF_MONTH))
                    && (dbCalendar.get(Calendar.MONTH) == calendarDOB.get(Calendar.MONTH))
                    && dbCalendar.get(Calendar.YEAR) > calendarDOB.get(Calendar.YEAR);

        }
        return false;
    }

    /**
     * @return boolean
     */
    public static boolean getParentalRunning() {
        return isParentalRunning;
    }

    public static void setParentalRunning(boolean isParentalRunningOnForeground) {
        isParentalRunning = isParentalRunningOnForeground;
    }

    /**
     * @return int
     */
    public static int getRemainingTime() {
        return remainingTime;
    }

    public static void setRemainingTime(int time) {
        remainingTime = time;
    }

    /**
     * Does nothing when either argument is null; otherwise devices SettingsUtils reports as
     * tablets are locked to sensor landscape (either landscape direction) and all others to
     * portrait. The first Context serves only the tablet check.
     */
    public static void setScreenOrientation(Context context, Activity mContext) {

        if (null != context && null != mContext) {
            if (SettingsUtils.isTablet(context)) {

                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {

                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }


    /**
     * Rebuilds the broadcast PendingIntent with request code 1, the internal date-change action
     * and SecKidsBirthdayBroadcast as target, and cancels any alarm registered with a matching
     * one.
     */
    public static void removeAnyAlarmIntent(Context context) {
        Intent intent = new Intent(context, SecKidsBirthdayBroadcast.class);
        intent.setAction(HOME_TIME_CHANGE_INTENT_ACTION);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }


    /**
     * Milliseconds from now until 00:00:01 on the next calendar day, in the default time zone.
     */
    public static long getTimeToNewDay() {
        Calendar nextCalendar = Calendar.getInstance();

        Long systemTime = nextCalendar.getTimeInMillis();
        KidsLog.d(TAG, "calendar = " + nextCalendar.get(Calendar.DAY_OF_MONTH)
                + ":" + nextCalendar.get(Calendar.MONTH)
                + ":" + nextCalendar.get(Calendar.YEAR)
                + ":" + nextCalendar.get(Calendar.HOUR)
                + ":" + nextCalendar.get(Calendar.MINUTE)
                + ":" + nextCalendar.get(Calendar.SECOND));

        Calendar nextCal = Calendar.getInstance();
        // Calendar is lenient by default, so day of month plus one rolls over month and year ends,
        // e.g. 31 December 2024 becomes 1 January 2025.
        nextCal.set(nextCalendar.get(Calendar.YEAR), nextCalendar.get(Calendar.MONTH), nextCalendar.get(Calendar.DAY_OF_MONTH) + 1, NEXT_DAY_HOUR, NEXT_DAY_MINUTE, NEXT_DAY_SECONDS);

        KidsLog.d(TAG, "calendarnext = " + nextCal.get(Calendar.DAY_OF_MONTH)
                + ":" + nextCal.get(Calendar.MONTH)
                + ":" + nextCal.get(Calendar.YEAR)
                + ":" + nextCal.get(Calendar.HOUR)
                + ":" + nextCal.get(Calendar.MINUTE)
                + ":" + nextCal.get(Calendar.SECOND));

        // At 23:00:00 the target is 00:00:01 next day, so diff is about 3,601,000 ms; just after
        // midnight it is close to a full day, about 86,400,000 ms.
        Long diff = nextCal.getTimeInMillis() - systemTime;

        KidsLog.d(TAG, "timediff = " + diff);
        return diff;

    }

    /**
     * Whose birthday a notification is for
     */
    public enum BirthdayType {
        KID, CHARACTER, KID_AND_CHARACTER
    }
}
