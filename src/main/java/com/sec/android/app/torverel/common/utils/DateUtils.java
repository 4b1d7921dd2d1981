/*
 * Converts epoch millis into dates and times for one shared region, the system default, through a
 * region-aware time provider. It also derives midnights and week ends and formats values for
 * display with Android's date formatting or java.time patterns. Every method reads the same static
 * sRegion and sTimeProvider, so all results use one time zone. Week boundaries follow the default
 * locale's first day of the week.
 */
package com.sec.android.app.torverel.common.utils;

import android.text.format.DateFormat;

import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.time.Region;
import com.sec.garririo.time.RegionTimeProvider;
import com.sec.garririo.time.SystemDefaultRegion;
import com.sec.garririo.time.TimeProvider;
import com.sec.garririo.utils.KidsLog;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.WeekFields;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {
    private static final String TAG = DateUtils.class.getSimpleName();

    /**
     * 28 days equals HISTORY_RETENTION_WEEK weeks of 7 days.
     */
    public static final int HISTORY_RETENTION_PERIOD = 28;
    public static final int HISTORY_RETENTION_WEEK = 4;
    private static final int FLAG_ABBREV_MONTH_DATE = android.text.format.DateUtils.FORMAT_ABBREV_MONTH | android.text.format.DateUtils.FORMAT_SHOW_DATE;
    private static final int FLAG_MONTH_DATE_TIME = android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_TIME;
    private static final String Y_M_D_E = "yyyy-MM-dd, EEEE";

    /**
     * Shared by every method, so dates, midnights and formatted strings all agree on one zone.
     */
    static final Region sRegion = new SystemDefaultRegion();
    static final TimeProvider sTimeProvider = new RegionTimeProvider(sRegion);

    private DateUtils() {
    }

    private static int getDiffDayFromLastDateOfWeek(DayOfWeek dayW) {
        WeekFields weekFields = WeekFields.of(Locale.getDefault());
        DayOfWeek firstDayOfWeek = weekFields.getFirstDayOfWeek();
        // Counts the days forward to the day before the locale's first weekday. With Sunday (7)
        // first and Wednesday (3) given, (7 - 3 + 6) % 7 = 3, which lands on Saturday. With Monday
        // (1) first and Sunday (7) given, the result is 0, because Sunday is already the last day.
        return (firstDayOfWeek.getValue() - dayW.getValue() + 6) % 7; // 6 represents 1 week - 1 day
    }

    public static LocalDate getLocalDate(long millis) {
        return sTimeProvider.getLocalDateTime(millis).toLocalDate();
    }

    public static LocalDate getLastDateOfThisWeek() {
        LocalDate date = sTimeProvider.getNowZonedDateTime().toLocalDate();
        return date.plusDays(getDiffDayFromLastDateOfWeek(date.getDayOfWeek()));
    }

    public static LocalDate getNowLocalDate() {
        return sTimeProvider.getNowZonedDateTime().toLocalDate();
    }

    public static ZonedDateTime getZonedDateTime(long millis) {
        return sTimeProvider.getZonedDateTime(millis);
    }

    public static ZonedDateTime getNowZonedDateTime() {
        return sTimeProvider.getNowZonedDateTime();
    }

    public static long getTodayMidnightEpochMillis() {
        // Truncating the zoned value keeps the region's zone, so this is local midnight and not
        // UTC midnight.
        return sTimeProvider.getNowZonedDateTime().truncatedTo(ChronoUnit.DAYS).toInstant().toEpochMilli();
    }

    public static long getTomorrowMidnightEpochMillis() {
        // plusDays works in local time, so across a daylight-saving change the span from today's
        // midnight can be 23 or 25 hours.
        return sTimeProvider.getNowZonedDateTime().truncatedTo(ChronoUnit.DAYS).plusDays(1).toInstant().toEpochMilli();
    }

    public static long getMidnightEpochMillis(long millis) {
        return sTimeProvider.getZonedDateTime(millis).truncatedTo(ChronoUnit.DAYS).toInstant().toEpochMilli();
    }

    public static long getMinDateOfDatePicker() {
        LocalDate MIN_DATE_OF_DATE_PICKER = LocalDate.of(2000, 1, 1);
        // The picker's lower bound is the first instant of that day in the region's zone.
        return MIN_DATE_OF_DATE_PICKER.atStartOfDay(sRegion.getZoneId()).toInstant().toEpochMilli();
    }

    private static String getDateStringByFlag(long millis, int flag) {
        String dateWeekString = android.text.format.DateUtils
                .formatDateTime(AndroidDevice.getInstance().getContext(), millis, flag);
        return dateWeekString;
    }

    public static String getDateWeekString(LocalDate ld) {
        String pattern = Y_M_D_E;
        // The weekday name in the pattern follows the default locale.
        return ld.format(DateTimeFormatter.ofPattern(pattern));
    }

    public static boolean isToday(long millis) {
        LocalDate todayD = sTimeProvider.getNowLocalDateTime().toLocalDate();
        LocalDate targetD = sTimeProvider.getLocalDateTime(millis).toLocalDate();
        // Compares calendar dates, not instants, so any millis within today's local date match.
        return todayD.isEqual(targetD);
    }

    public static boolean isPastDate(long millis) {
        LocalDate todayD = sTimeProvider.getNowLocalDateTime().toLocalDate();
        LocalDate targetD = sTimeProvider.getLocalDateTime(millis).toLocalDate();
        // An earlier time on today's date is not past; only earlier dates count.
        return targetD.isBefore(todayD);
    }

    public static boolean isFutureDate(long millis) {
        LocalDate todayD = sTimeProvider.getNowLocalDateTime().toLocalDate();
        LocalDate oneMonth = sTimeProvider.getLocalDateTime(millis).toLocalDate();
        // Strictly after today's date, so a later time today is not counted as future.
        return oneMonth.isAfter(todayD);
    }

    public static boolean isOver24Hours(long millis) {
        LocalDateTime now = sTimeProvider.getNowLocalDateTime();
        LocalDateTime other = sTimeProvider.getLocalDateTime(millis);
        KidsLog.i(TAG, "isOver24Hours - now : " + now + " other : " + other);
        // Strictly more than 24 hours between local date-times. A millis value in the future gives
        // a negative duration and so false.
        return (Duration.between(other, now).compareTo(Duration.ofHours(24)) > 0);
    }

    public static boolean isIn7DaysBefore(long millis) {
        LocalDate todayD = sTimeProvider.getNowLocalDateTime().toLocalDate();
        LocalDate thisD = sTimeProvider.getLocalDateTime(millis).toLocalDate();
        // A date 7 days ago gives 7 days and true, and 8 days ago gives false. A future date gives
        // a negative period and false.
        Period period = Period.between(thisD, todayD);
        // months and years must be zero, otherwise getDays() alone ignores them
        return !period.isNegative() && period.toTotalMonths() == 0 && period.getDays() <= 7;
    }

    public static long getPastDate(int date) {
        // Subtracts whole days from now and keeps the current time of day.
        return sTimeProvider.getNowZonedDateTime().minusDays(date).toInstant().toEpochMilli();
    }

    public static String getMonthDateTimeString(long millis) {
        return getDateStringByFlag(millis, FLAG_MONTH_DATE_TIME);
    }

    public static String getMonthDateString(long millis) {
        return getDateStringByFlag(millis, FLAG_ABBREV_MONTH_DATE);
    }

    public static DayOfWeek getTodayDayOfWeek() {
        return sTimeProvider.getNowLocalDateTime().getDayOfWeek();
    }

    /**
     * The epoch millis of the last day of calendar's week (the day before the locale's first day of
     * week), at calendar's time of day.
     */
    public static long getLastDateOfWeek(Calendar calendar) {
        // Works on a clone, so the caller's calendar is not moved.
        Calendar last = (Calendar) calendar.clone();
        // Calendar counts from Sunday (1), DayOfWeek from Monday (1).
        DayOfWeek day = DayOfWeek.of((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
        // For a Wednesday with Sunday as the locale's first day, this adds 3 days, reaching
        // Saturday at the same time of day.
        last.add(Calendar.DAY_OF_YEAR, getDiffDayFromLastDateOfWeek(day));
        return last.getTimeInMillis();
    }

    /** Whether today is a Saturday or a Sunday: the days the weekend play time applies to. */
    public static boolean isWeekendNow() {
        DayOfWeek today = getTodayDayOfWeek();
        return today == DayOfWeek.SATURDAY || today == DayOfWeek.SUNDAY;
    }

    public static String convertFromLongToFormattedDate(long millis) {
        // The locale picks the order and separators for day, month and four-digit year from this
        // skeleton.
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy");
        ZonedDateTime zonedDateTime = sTimeProvider.getZonedDateTime(millis);
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(pattern);
        return zonedDateTime.format(dateTimeFormatter);
    }

    public static ZoneId getZoneId() {
        return sRegion.getZoneId();
    }

    /** The day's date with the month abbreviated, as the usage graph's header shows it. */
    public static String getFormattedDate(long millis) {
        return getDateStringByFlag(millis, FLAG_ABBREV_MONTH_DATE);
    }

    /** The calendar's date with its weekday, as TalkBack reads a usage bar. */
    public static String getDateString(java.util.Calendar calendar) {
        return getDateStringByFlag(calendar.getTimeInMillis(),
                android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY);
    }

}
