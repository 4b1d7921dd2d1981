/*
 * Manages per-kid daily play time limits. It reads each kid's weekday or weekend limit and enable
 * flag from the user-info content provider. It keeps remaining minutes and seconds, start and stop
 * times and waiting flags in one shared preferences file, keyed by kid id, and starts or stops the
 * play timer service. The singleton must get a context through setContext before any instance
 * method runs, because they all read mContext. Daily resets go through resetDailyPlayTime or
 * resetCurrentKidDailyPlayTimer into startPlayTimer and updatePlayTime; setEnablePlayTimer
 * schedules the next midnight alarm through setAlarm.
 */
package com.sec.kidsplat.parentalcontrol.controller.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.format.Time;

import com.sec.kidsplat.parentalcontrol.broadcast.UserPresentBroadcastReceiver;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.UserInfoContract;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.garririo.utils.KidsLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;

public class PlayTimeManager {
    private static final String TAG = PlayTimeManager.class.getSimpleName();

    /**
     * Permission that receivers must hold to get the play-time-disabled broadcast sent by
     * stopPlayTimer.
     */
    private static final String PLAY_TIMER_PERMISSION = "com.samsung.torverel.broadcast.PLAY_TIMER_PERMISSION";

    /**
     * Sentinel meaning the kid has no usable limit: getCurrentPlayTime returns it for a missing
     * row, a failed query or a stored value of zero or less, and getRemainingTime returns it when
     * no value is stored.
     */
    public static final int TIMER_DISABLED = -1;

    /**
     * Request code of the midnight-alarm PendingIntent; with FLAG_UPDATE_CURRENT every call to
     * setEnablePlayTimer yields a matching PendingIntent, so a new alarm replaces the earlier one
     * instead of adding a second.
     */
    private static final int REQUEST_CODE = 30;

    /**
     * Pattern that timeToString writes and stringToTime splits back on dashes, so the two must
     * keep the same six fields in the same order.
     */
    private static final String Y_M_D_H_M_S = "%Y-%m-%d-%H-%M-%S";

    /**
     * Lower bound compared against the current time formatted with H_M_S in
     * isAfterMidnightAndPlaytimeEndsOnAnotherDay.
     */
    private static final String _00_00_00 = "00-00-00";

    private static final String H_M_S = "%H-%M-%S";

    private static final String Y_M_D = "%Y-%m-%d";

    /**
     * Base key for remaining minutes; the kid id is appended, so kid 3 is stored under
     * "REMAINING_TIME3".
     */
    private static final String REMAINING_TIME = "REMAINING_TIME";

    /**
     * Base key for remaining seconds, suffixed with the kid id the same way as REMAINING_TIME.
     */
    private static final String REMAINING_TIME_IN_SECOND = "REMAINING_TIME_IN_SECOND";

    /**
     * Looked up by reflection in setAlarm so the code still runs where AlarmManager has no such
     * method.
     */
    private static final String SET_EXACT_METHOD = "setExact";

    private static final String CLOSE_SLEEPSCREEN = "com.sec.kidsplat.parentalcontrol.intent.action.CLOSE_SLEEPSCREEN";

    /**
     * Flag key, not per kid, read and written through isWaitingUser and setIsWaitingUser.
     */
    private static final String IS_WAITING_SLEEPSCREEN = "IS_WAITING_SLEEPSCREEN";

    private static final String IS_WAITING_USER = "IS_WAITING_USER";

    private static final String PARENTAL_RUNNING = "parental_running_state";

    private static final String EQUAL = "=";

    /**
     * Receiver registered for the device unlock.
     */
    private UserPresentBroadcastReceiver receiver = new UserPresentBroadcastReceiver();

    /**
     * The PlayTimeManager instance.
     */
    private static PlayTimeManager instance;

    /**
     * Set only through setContext; instance methods dereference it without a null check.
     */
    private Context mContext;

    private PlayTimeManager() {
    }

    /**
     * Returns a list of all Kids_ID on the users table
     */
    private List getAllKidsId() {
        // The capacity of 10 is only an initial size; every row is added.
        List<Integer> kidsIds = new ArrayList<>(10);
        String whereClause = null;

        final String[] selectedProjection = {"_id"};
        // Queries every row of the user-info table; a null selection means no filter.
        try (final Cursor cursor = mContext.getContentResolver().query(ProviderContract.UserInfoContract.CONTENT_URI,
                selectedProjection,
                whereClause,
                null,
                null)) {

            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow("_id");
                while (cursor.moveToNext()) {
                    kidsIds.add(cursor.getInt(columnIndex));
                }
            }
        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
        }

        return kidsIds;
    }

    /**
     * Static and driven by the passed context, so it works even before setContext has been called
     * on the singleton.
     */
    public static boolean getParentalControlRunning(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES", Context.MODE_PRIVATE);

        return prefs != null && prefs.getBoolean(PARENTAL_RUNNING, false);
    }

    /**
     * Lazily creates the single instance; the method is synchronized so two threads cannot each
     * build one. The caller must still call setContext.
     */
    public static synchronized PlayTimeManager getInstance() {
        if (instance == null) {
            instance = new PlayTimeManager();
        }
        return instance;
    }

    /**
     * Returns true if it is waiting for a specifica user action
     *
     * @param action The specific action key
     */
    private boolean isWaitingUser(String action) {
        SharedPreferences prefs = mContext.getSharedPreferences("com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES", Context.MODE_PRIVATE);

        return prefs != null && prefs.getBoolean(action, false);
    }

    /**
     * Checks whether the current day is Saturday or Sunday
     */
    public static boolean isWeekendNow() {
        Time time = new Time();
        time.setToNow();

        return (time.weekDay == Time.SATURDAY) || (time.weekDay == Time.SUNDAY);
    }

    /**
     * Saves the state of a specific action update
     *
     * @param isWaitingForUser If true, it is waiting for a user action
     * @param action           The key to save the value of the action
     */
    private void setIsWaitingUser(boolean isWaitingForUser, String action) {
        SharedPreferences prefs = mContext.getSharedPreferences("com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(action, isWaitingForUser);
            edit.apply();
        }
    }

    public static void setParentalControlRunning(boolean isRunning, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(PARENTAL_RUNNING, isRunning);
            edit.apply();
        }
    }

    /**
     * Parses the six-field string written by timeToString, or returns null if the string is null
     * or has no dash. A string whose month field is "03" gives month 2, because Time months count
     * from zero while the formatted %m counts from one. Fewer than six fields or a non-numeric
     * field makes parsing throw.
     */
    private Time stringToTime(String timeString) {
        Time timeToReturn = null;

        if (timeString != null && timeString.indexOf('-') > -1) {
            String[] splittedTimeString = timeString.split("-");

            timeToReturn = new Time();
            timeToReturn.year = Integer.parseInt(splittedTimeString[0]);
            timeToReturn.month = Integer.parseInt(splittedTimeString[1]) - 1;
            timeToReturn.monthDay = Integer.parseInt(splittedTimeString[2]);
            timeToReturn.hour = Integer.parseInt(splittedTimeString[3]);
            timeToReturn.minute = Integer.parseInt(splittedTimeString[4]);
            timeToReturn.second = Integer.parseInt(splittedTimeString[5]);
        }

        return timeToReturn;
    }

    /**
     * Returns null for a null time, so updateTime then stores a null string, which
     * SharedPreferences treats as removing the key.
     */
    private String timeToString(Time time) {
        String timeToReturn = null;

        if (time != null) {
            timeToReturn = time.format(Y_M_D_H_M_S);
        }

        return timeToReturn;
    }

    /**
     * Optionally writes the limit in minutes to the weekday or weekend column of the kid's row. It
     * then touches the preferences only when that schedule applies today. With enableTimer the
     * remaining-time keys of the current active profile are written; otherwise the keys of
     * CHILD_ID. A limit of 45 seeds 45 minutes and 2700 seconds, and a limit of -1 is stored as 0
     * by the clamp in the setters.
     */
    private void updatePlayTime(long CHILD_ID,
                                int PLAYTIMER,
                                boolean updateDataBase,
                                boolean isWeekend,
                                boolean enableTimer) {

        if (updateDataBase) {
            String PLAYTIMER_COLUMN = isWeekend ? "playtimer_weekend" : "playtimer";
            ContentValues updatePlayTimeValue = new ContentValues();
            updatePlayTimeValue.put(PLAYTIMER_COLUMN, PLAYTIMER);
            String where = "_id = ?";
            String[] selectionArgs = {String.valueOf(CHILD_ID)};

            mContext.getContentResolver().update(ProviderContract.UserInfoContract.CONTENT_URI,
                    updatePlayTimeValue,
                    where,
                    selectionArgs);
        }

        // A weekend limit changed on a weekday, or the reverse, only updates the database and
        // leaves today's countdown alone.
        if (isWeekend == isWeekendNow()) {
            if (enableTimer) {
                setRemainingTime(PLAYTIMER);
                setRemainingTimeInSecond(PLAYTIMER * 60);
            } else {
                setRemainingTime((int) CHILD_ID, PLAYTIMER);
                setRemainingTimeInSecond((int) CHILD_ID, PLAYTIMER * 60);
            }
            // Stop times are cleared and the sleep screen is told to close, so a kid who had run
            // out of time gets the new allowance at once.
            clearStartAndStopTimes();

            mContext.sendBroadcast(new Intent(CLOSE_SLEEPSCREEN), "com.samsung.torverel.PARENTALCONTROL_PERMISSION");
        }
    }

    /**
     * Clears the stop time saved for every kid.
     */
    public void clearStartAndStopTimes() {
        // Only the stop_time key of each kid is removed here; start times stay.
        SharedPreferences prefsStartStopTimer = mContext.getSharedPreferences("com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsStartStopTimerEditor = prefsStartStopTimer.edit();

        List kids = getAllKidsId();
        for (Object id : kids) {
            prefsStartStopTimerEditor.remove("stop_time" + (int) id);
            // apply runs on each pass, committing the removals made so far; an empty kid list
            // leaves the preferences untouched.
            prefsStartStopTimerEditor.apply();
        }
    }

    /**
     * Runs when the day changes: drops every kid's start and stop time and resets each kid's
     * remaining minutes to today's weekday or weekend limit.
     */
    public void dateChanged() {
        List kids = getAllKidsId();
        SharedPreferences prefsStartStopTimer = mContext.getSharedPreferences("com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsStartStopTimerEditor = prefsStartStopTimer.edit();

        try {
            for (Object id : kids) {
                prefsStartStopTimerEditor.remove("start_time" + (int) id);
                prefsStartStopTimerEditor.remove("stop_time" + (int) id);
                setRemainingTime((int) id, getCurrentPlayTime((int) id, isWeekendNow()));
            }
            // The removals are applied once after the loop, so an exception partway through skips
            // them, while remaining times already set by setRemainingTime stay saved.
            prefsStartStopTimerEditor.apply();
        } catch (Exception e) {
            String errorMessage = e.getMessage();
            if (errorMessage != null) {
                KidsLog.d(TAG, errorMessage);
            }
        }
    }

    /**
     * Stops the current play timer
     */
    public void destroy() {
        // Stops the play timer service through an explicit component name, so the intent reaches
        // only that service class.
        KidsLog.d(TAG, "Stopping the Playtimer Service");
        // Stops the service
        Intent intent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.PLAY_TIMER");
        intent.setClassName("com.sec.android.app.torverel", "com.sec.kidsplat.parentalcontrol.service.PlaytimerService");
        mContext.stopService(intent);
    }

    /**
     * Returns the current playtimer of the specified kid
     */
    public int getCurrentPlayTime(long kidId, boolean getPlaytimeWeekend) {
        int currentKidPlayTime = TIMER_DISABLED;

        final String[] selectedProjection = {getPlaytimeWeekend ? "playtimer_weekend" : "playtimer"};
        final String WHERE_CLAUSE = "_id= ?";
        final String[] SELECTION_ARGS = {String.valueOf(kidId)};

        try (final Cursor cursor = mContext.getContentResolver().query(ProviderContract.UserInfoContract.CONTENT_URI,
                selectedProjection,
                WHERE_CLAUSE,
                SELECTION_ARGS,
                null)) {

            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(getPlaytimeWeekend ? "playtimer_weekend" : "playtimer");
                currentKidPlayTime = cursor.getInt(columnIndex);


                currentKidPlayTime = currentKidPlayTime > 0 ? currentKidPlayTime : TIMER_DISABLED;
            }
        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
        }

        return currentKidPlayTime;
    }

    /**
     * @return the current remaining time.
     */
    public int getRemainingTime() {
        // Keyed by the current active profile; returns TIMER_DISABLED when nothing has been stored
        // yet.
        SharedPreferences prefs = mContext.getSharedPreferences("com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES", Context.MODE_PRIVATE);
        return prefs != null ? prefs.getInt(REMAINING_TIME + SetupWizardManager.getInstance().getCurrentActiveProfileId(mContext), TIMER_DISABLED)
                : TIMER_DISABLED;
    }

    /**
     * @return the remaining time in seconds.
     */
    public int getRemainingTimeInSecond() {
        // Unlike getRemainingTime, an unset value reads as 0 here, not TIMER_DISABLED.
        SharedPreferences prefs = mContext.getSharedPreferences("com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES", Context.MODE_PRIVATE);
        return prefs.getInt(REMAINING_TIME_IN_SECOND + SetupWizardManager.getInstance().getCurrentActiveProfileId(mContext), 0);
    }

    /**
     * @return the start time.
     */
    public Time getStartTime() {
        SharedPreferences prefs = mContext.getSharedPreferences("com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES", Context.MODE_PRIVATE);
        return prefs != null ? stringToTime(prefs.getString("start_time" +
                SetupWizardManager.getInstance().getCurrentActiveProfileId(mContext), null)) : null;
    }

    /**
     * @return the start time before shutdown.
     */
    public Time getStartTimeBeforeShutdown() {
        Time time = null;

        SharedPreferences prefs = mContext.getSharedPreferences("com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES", Context.MODE_PRIVATE);
        if (prefs != null) {
            time = stringToTime(prefs.getString("start_time_before_shutdown", null));
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("start_time_before_shutdown");
            editor.apply();
        }

        return time;
    }

    /**
     * @return the stop time.
     */
    public Time getStopTime() {
        SharedPreferences prefs = mContext.getSharedPreferences("com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES", Context.MODE_PRIVATE);
        return prefs != null ? stringToTime(prefs.getString("stop_time" +
                SetupWizardManager.getInstance().getCurrentActiveProfileId(mContext), null)) : null;
    }

    /**
     * Decides whether a running session began on an earlier calendar day. It prefers the start
     * time saved before shutdown, which this call consumes, and falls back to the current
     * profile's start time. If the session started at 23:30 and it is now 00:10 the next day, the
     * dates differ, so every kid's daily play time is reset and true is returned. With no start
     * time it returns false.
     */
    public boolean isAfterMidnightAndPlaytimeEndsOnAnotherDay() {
        boolean endPlayTimer = false;

        Time startTime = getStartTimeBeforeShutdown();

        if (startTime == null) {
            startTime = getStartTime();
        }

        Time timeNow = new Time();
        timeNow.setToNow();


        if (startTime != null) {
            String timeStringNow = timeNow.format(H_M_S);
            if (timeStringNow.compareTo(_00_00_00) >= 0) {
                String startTimeString = startTime.format(H_M_S);

                // Both the time of day and the date must differ; a start date different from today
                // at the exact same second does not end the timer.
                if (!startTimeString.equals(timeStringNow) && !startTime.format(Y_M_D).equals(timeNow.format(Y_M_D))) {
                    endPlayTimer = true;
                    resetDailyPlayTime();
                }
            }
        }

        return endPlayTimer;
    }

    /**
     * Returns true if the playtimer is disabled
     */
    public boolean isPlayTimerDisabled(boolean isWeekend) {
        final String[] selectedProjection = {isWeekend ? "enable_play_timer_weekend" : "enable_play_timer"};
        // The profile id is appended straight into the selection, so no selection arguments are
        // passed to the query.
        final String WHERE_CLAUSE = "_id" + EQUAL + SetupWizardManager.getInstance().
                getCurrentActiveProfileId(mContext);
        KidsLog.d(TAG, "Where ==> " + WHERE_CLAUSE);
        boolean isPlayToeDisabled = true;

        // The cached current user is reset before the query, so later readers of CurrentUser
        // reload it.
        CurrentUser.getInstance().resetCurrentUser();

        try (final Cursor cursor = mContext.getContentResolver().query(ProviderContract.UserInfoContract.CONTENT_URI,
                selectedProjection,
                WHERE_CLAUSE,
                null,
                null)) {

            if (cursor != null && cursor.moveToNext()) {
                isPlayToeDisabled = cursor.getInt(cursor.getColumnIndex(selectedProjection[0])) == 0;
                KidsLog.d(TAG, "The playtimer is " + (isPlayToeDisabled ? "disabled" : "enabled"));
            } else {
                KidsLog.d(TAG, "Could not retrieve the disabled/enable playtimer state");
            }
        } catch (Throwable t) {
            // If any error occurs, we will assume that Playtimer is disabled
            isPlayToeDisabled = true;
        }
        return isPlayToeDisabled;
    }

    public boolean isWaitingInSleepScreen() {
        return isWaitingUser(IS_WAITING_SLEEPSCREEN);
    }

    public boolean isWaitingUserAction() {
        return isWaitingUser(IS_WAITING_USER);
    }

    /**
     * Restarts the current profile's timer from its full limit for today. The waiting flags and
     * stop times are cleared first, so the service starts without a pending sleep screen or user
     * prompt.
     */
    public void resetCurrentKidDailyPlayTimer() {
        KidsLog.d(TAG, "Reseting daily Playtime");
        int currentID = SetupWizardManager.getInstance().getCurrentActiveProfileId(mContext);
        int playTimeWeekday = getCurrentPlayTime(currentID, isWeekendNow());

        // Resets the time worked
        setIsWaitingUserAction(false);
        setIsWaitingInSleepscreen(false);
        clearStartAndStopTimes();

        startPlayTimer(currentID, playTimeWeekday, isWeekendNow());
    }

    /**
     * Resets the user time worked after midnight and checks the remaining time for each kid
     */
    public void resetDailyPlayTime() {
        KidsLog.d(TAG, "Reseting daily Playtime");
        // Resets the time worked
        setIsWaitingUserAction(false);
        setIsWaitingInSleepscreen(false);
        clearStartAndStopTimes();

        final List kidsID = getAllKidsId();
        final int CURRENT_PROFILE = SetupWizardManager.getInstance().getCurrentActiveProfileId(mContext);

        for (Object i : kidsID) {
            int kidID = (int) i;
            int playTimeWeekday = getCurrentPlayTime(kidID, isWeekendNow());

            if (CURRENT_PROFILE != kidID) {
                // The value written back to the database is what getCurrentPlayTime returned, so a
                // stored limit of zero or less is rewritten as -1.
                updatePlayTime(kidID, playTimeWeekday, true, isWeekendNow(), false);
            } else {
                startPlayTimer(kidID, playTimeWeekday, isWeekendNow());
            }
        }
    }

    /**
     * Tries AlarmManager.setExact through reflection and falls back to set if the method is
     * missing or the call throws. Both use RTC_WAKEUP, so the device wakes at the given wall-clock
     * millisecond.
     */
    public void setAlarm(AlarmManager alarmManager, PendingIntent pendingIntent, long alarmTimer) {
        try {
            Method setExact = AlarmManager.class.getDeclaredMethod(SET_EXACT_METHOD, int.class,
                    long.class, PendingIntent.class);
            setExact.invoke(alarmManager, AlarmManager.RTC_WAKEUP,
                    alarmTimer, pendingIntent);


        } catch (Throwable throwable) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTimer, pendingIntent);
        }
    }

    /**
     * Sets the current context.
     *
     * @param context Context.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Enables/Disables the day's play timer of the kid.
     */
    public void setEnablePlayTimer(long kidID, boolean enabled, boolean isWeekend) {
        // The kid id is concatenated into the selection; it is a long, so only digits and a sign
        // can appear.
        String WHERE_CLAUSE = "_id" + "=" + kidID;

        ContentValues values = new ContentValues();
        values.put(isWeekend ? "enable_play_timer_weekend" : "enable_play_timer", enabled ? 1 : 0);

        mContext.getContentResolver().update(ProviderContract.UserInfoContract.CONTENT_URI,
                values,
                WHERE_CLAUSE,
                null);

        // Disabling the schedule that applies today stops the service at once. Every other case,
        // including disabling the other day type, schedules the midnight alarm.
        if (!enabled && isWeekend == isWeekendNow()) {
            stopPlayTimer(kidID);

        } else {
            // Schedules the alarm for the next midnight
            AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            // Builds the next local midnight: seconds, minutes, 12-hour HOUR and AM_PM are zeroed
            // to get 00:00 today, then one day is added. At 15:42 this gives 00:00 of the
            // following day.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR, 0);
            calendar.set(Calendar.AM_PM, 0);
            calendar.add(Calendar.DATE, 1);
            Intent intentClock = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.MIDNIGHT_ALARM");
            // Needs FLAG_IMMUTABLE on newer platform levels; FLAG_UPDATE_CURRENT keeps one
            // PendingIntent for REQUEST_CODE, so the new alarm replaces any earlier one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
                    REQUEST_CODE,
                    intentClock,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            setAlarm(am, pendingIntent, calendar.getTimeInMillis());
        }
    }

    public void setIsWaitingInSleepscreen(boolean isWaitinInSleepScreen) {
        setIsWaitingUser(isWaitinInSleepScreen, IS_WAITING_SLEEPSCREEN);
    }

    public void setIsWaitingUserAction(boolean isWaitingUserAction) {
        setIsWaitingUser(isWaitingUserAction, IS_WAITING_USER);
    }

    /**
     * @param remainingTime the remaining time.
     */
    public void setRemainingTime(int remainingTime) {
        KidsLog.d(TAG, "setRemainingTime: " + remainingTime);
        SharedPreferences prefs = mContext.getSharedPreferences("com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(REMAINING_TIME + SetupWizardManager.getInstance().getCurrentActiveProfileId(mContext), remainingTime <= 0 ? 0 : remainingTime);
            editor.apply();
        }
    }

    /**
     * @param remainingTime the remaining time.
     */
    public void setRemainingTime(int kidID, int remainingTime) {
        KidsLog.d(TAG, "setRemainingTime: " + remainingTime + " kidID==> " + kidID);
        SharedPreferences prefs = mContext.getSharedPreferences("com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(REMAINING_TIME + kidID, remainingTime <= 0 ? 0 : remainingTime);
            editor.apply();
        }
    }

    /**
     * @param remainingTimeInSecond the remaining time.
     */
    public void setRemainingTimeInSecond(int remainingTimeInSecond) {
        KidsLog.d(TAG, "setRemainingTimeInSecond: " + remainingTimeInSecond);
        SharedPreferences prefs = mContext.getSharedPreferences("com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(REMAINING_TIME_IN_SECOND + SetupWizardManager.getInstance().getCurrentActiveProfileId(mContext),
                    remainingTimeInSecond <= 0 ? 0 : remainingTimeInSecond);
            editor.apply();
        }
    }

    /**
     * @param remainingTimeInSecond the remaining time.
     */
    public void setRemainingTimeInSecond(int kidID, int remainingTimeInSecond) {
        KidsLog.d(TAG, "setRemainingTimeInSecond: " + remainingTimeInSecond);
        SharedPreferences prefs = mContext.getSharedPreferences("com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(REMAINING_TIME_IN_SECOND + kidID,
                    remainingTimeInSecond <= 0 ? 0 : remainingTimeInSecond);
            editor.apply();
        }
    }

    /**
     * Shortcut that always writes the limit to the database before starting.
     */
    public void startPlayTimer(long CHILD_ID, int PLAYTIMER, boolean isWeekend) {
        startPlayTimer(CHILD_ID, PLAYTIMER, true, isWeekend);
    }

    /**
     * Starts the play timer service
     */
    public void startPlayTimer(long CHILD_ID, int PLAYTIMER, boolean updateDataBase, boolean isWeekend) {
        // If the service is alive, stop it.
        destroy();

        KidsLog.d(TAG, "Enabling (starting) the Playtimer Service");

        updatePlayTime(CHILD_ID, PLAYTIMER, updateDataBase, isWeekend, true);

        // Start the playtimer service
        Intent intent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.PLAY_TIMER");
        intent.setClassName("com.sec.android.app.torverel", "com.sec.kidsplat.parentalcontrol.service.PlaytimerService");
        mContext.startService(intent);

        // This will listen for the device unlock
        try {
            mContext.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            KidsLog.d(TAG, "Unlock receiver was not registered yet");
        }
        mContext.registerReceiver(receiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    /**
     * Stops the current play timer
     */
    public void stopPlayTimer(long kidID) {
        KidsLog.d(TAG, "Disabling the Playtimer Service");

        mContext.sendBroadcast(new Intent("com.sec.kidsplat.parentalcontrol.intent.action.PLAY_TIME_DISABLED"), PLAY_TIMER_PERMISSION);

        destroy();
    }

    /**
     * Counts one minute down for the active profile; with nothing stored, -1 minus 1 is -2, which
     * setRemainingTime clamps to 0.
     */
    public void updateRemainingTime() {
        setRemainingTime(getRemainingTime() - 1);
    }

    /**
     * Stores the time under the key plus the current profile id, so updateTime("start_time", t)
     * feeds getStartTime for that profile.
     */
    public void updateTime(String key, Time time) {
        SharedPreferences prefs = mContext.getSharedPreferences("com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key + SetupWizardManager.getInstance().getCurrentActiveProfileId(mContext), timeToString(time));
        editor.apply();
    }
}
