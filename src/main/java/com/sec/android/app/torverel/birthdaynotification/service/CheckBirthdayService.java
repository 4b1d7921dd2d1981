/*
 * Decides whether to open a birthday screen for the current user, and records when it may appear
 * next. Each start runs a background task that does three things: it gives every user a stored
 * show flag, reads the kid's and character's birthdates, and checks that the tutorial is hidden
 * and a "torverel" package is on top. Only when those checks pass does showIfNeedNotification
 * compare today with both dates on the main thread. It is also called directly once the tutorial
 * content changes. Shared preferences hold, per user id, a boolean flag and a "DATE_<id>" string;
 * opening the screen clears the flag and stores a date one year ahead.
 */
package com.sec.android.app.torverel.birthdaynotification.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.sec.android.app.torverel.birthdaynotification.broadcast.SecKidsBirthdayBroadcast;
import com.sec.android.app.torverel.birthdaynotification.util.CommonDataUtils;
import com.sec.android.app.torverel.birthdaynotification.util.CommonDataUtils.BirthdayType;
import com.sec.android.app.torverel.birthdaynotification.util.UserUtils;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.UserInfoContract;
import com.sec.garririo.utils.KidsLog;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class CheckBirthdayService extends Service {

    final static String TAG = CheckBirthdayService.class.getSimpleName();

    private static final String AUTHORITY = "com.sec.kidsplat.parentalcontrol.provider.v2";
    /**
     * Tutorial table of the provider; isTutorialVisible queries it and EnableTutorialObserver
     * watches it, descendants included.
     */
    private static final Uri mTutorialUri = Uri.parse("content://" + AUTHORITY + "/" + "tutorial");
    private static final Uri mUserBirthdayUri = Uri.parse("content://" + AUTHORITY + "/" + "user_info");
    private static final String IS_ENABLE_TUTORIAL = "is_enable_tutorial";

    /**
     * Kept in a field so both onDestroy and the observer's own onChange can unregister the same
     * instance.
     */
    EnableTutorialObserver enableTutorialObserver;

    /**
     * Filled by getBirthDaysFromProviders from the current user's row; showIfNeedNotification
     * returns early while either birthdate is still null.
     */
    private String mKidsBirthday = null;
    private String mCharacterBirthday = null;

    /**
     * One preferences file shared by all users; keys are per user id, so clearing it resets every
     * user at once.
     */
    private static final String SHARED_PREFERENCE_FILE = "SHARED_BIRTHDAY";
    private SharedPreferences mPreferences;
    /**
     * Prefix of the per-user date key; for user 7 the key is "DATE_7", next to the flag key "7".
     */
    private static final String DATE_IN_MILLISECONDS = "DATE";


    String ACTION_UPDATE_BIRTHDAY_PREFERENCE = "com.sec.kidsplat.parentalcontrol.intent.action.UPDATE_BIRTHDAY_PREFERENCE";
    String EDIT_KID_ID = "edit_kid_id";
    String EDIT_KID_OLD_BIRTHDATE = "edit_kid_old_birthdate";
    String EDIT_KID_NEW_BIRTHDATE = "edit_kid_new_birthdate";

    /**
     * The latest init task; onStartCommand cancels any earlier one before starting a new one.
     */
    private BirthdayInitTask initTask = null;

    /**
     * This is called when users change their birthday setting.
     */
    public BroadcastReceiver mEditedBirthdayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals(ACTION_UPDATE_BIRTHDAY_PREFERENCE)) {

                // A missing id extra reads as 0, which then goes through the other-user branch
                // below.
                int editKidId = intent.getIntExtra(EDIT_KID_ID, 0);
                String oldBirthday = intent.getStringExtra(EDIT_KID_OLD_BIRTHDATE);
                String newBirthday = intent.getStringExtra(EDIT_KID_NEW_BIRTHDATE);

                KidsLog.d(TAG, "editKidId: " + editKidId + " oldBirthday: " + oldBirthday +
                                    " newBirthday: " + newBirthday);

                // While CommonDataUtils.getParentalRunning() is true, birthday edits leave the
                // stored flags untouched.
                if (CommonDataUtils.getParentalRunning()) return;

                KidsLog.d(TAG, "User birthday changed! Show notification if needed ");

                // Both dates are needed to tell whether the birthday changed; if either is missing
                // nothing is stored.
                if (newBirthday != null && oldBirthday != null) {
                    if (editKidId == UserUtils.getCurrentUserId(context)) {
                        if (!newBirthday.equals(oldBirthday)) {
                            // Both branches store the same thing for the edited user: flag false
                            // with the new birthdate as the date value. isAllowToShowNotice then
                            // lets the screen through only on a day whose day, month and year
                            // match that stored date.
                            setShouldShowBirthday(false,
                                    newBirthday, UserUtils.getCurrentUserId(context),
                                    getApplicationContext());
                        }
                    } else {
                        if (!newBirthday.equals(oldBirthday)) {
                            setShouldShowBirthday(false,
                                    newBirthday, editKidId,
                                    getApplicationContext());
                        }
                    }
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        init();

        KidsLog.d(TAG, "Check Birthday Service created");
    }

    @Override
    public void onDestroy() {
        KidsLog.d(TAG, "The SecKidsBirthday service has been destroyed.");
        if (getContentResolver() != null) {
            unregisterReceiver(mEditedBirthdayReceiver);
            getContentResolver().unregisterContentObserver(enableTutorialObserver);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        KidsLog.d(TAG, "Starting the CheckBirthdayService");
        // The "reset" extra wipes every user's flag and date and skips the birthday check for this
        // start.
        if (intent != null && intent.getBooleanExtra("reset", false)) {
            resetSharedPreferences(getApplicationContext());
        } else {
            if (initTask != null) {
                // cancel(true) interrupts the earlier task; a cancelled AsyncTask does not reach
                // onPostExecute, so only the newest task can open the screen.
                initTask.cancel(true);
                initTask = null;
            }
            initTask = new BirthdayInitTask(this);
            initTask.execute();
        }
        // START_NOT_STICKY: if the process is killed, the service is not restarted until something
        // starts it again.
        return START_NOT_STICKY;
    }

    final void getBirthDaysFromProviders() {
        Uri contentUri = UserInfoContract.CONTENT_URI;

        String[] userInfoProjection = {
                "birthdate",
                "character_birthday"
        };

        // Only the current user's row is selected; the projection order fixes which columns
        // getColumnIndex finds.
        String userInfoSelection = "_id = " + UserUtils.getCurrentUserId(this);

        KidsLog.d(TAG, "getBirthDaysFromProviders() =" + mKidsBirthday);
        // try-with-resources closes the cursor on every path, including the caught exceptions
        // below.
        try (Cursor cursor = getApplicationContext().getContentResolver().query(
                contentUri, userInfoProjection, userInfoSelection, null, null)) {
            if (cursor != null) {
                // Only the first row is read; with no row both fields keep whatever earlier calls
                // stored.
                if (cursor.moveToNext()) {
                    mKidsBirthday = cursor.getString(cursor.getColumnIndex("birthdate"));
                    KidsLog.d(TAG, "Kids Birthday =" + mKidsBirthday);
                    mCharacterBirthday = cursor.getString(cursor.getColumnIndex("character_birthday"));
                    KidsLog.d(TAG, "Character Birthday =" + mCharacterBirthday);
                }
            } else {
                KidsLog.d(TAG, "getBirthDaysFromProviders() cursor is null");
            }
        } catch (IllegalArgumentException e) {
            KidsLog.e(TAG, "Error getting real path from URI.", e);
        } catch (CursorIndexOutOfBoundsException e) {
            KidsLog.e(TAG, "Error getting real path from URI. Column index not found.", e);
        }
    }

    /**
     * Returns null before intSharedPreferences has run or when no date was ever stored for the
     * current user.
     */
    private String getDateShouldShowBirthday() {
        String date = null;
        if (mPreferences != null) {
            String key = DATE_IN_MILLISECONDS + "_" + UserUtils.getCurrentUserId(this);
            date = mPreferences.getString(key, null);
        }

        return date;
    }

    private boolean getShouldShowBirthday() {
        boolean show = false;
        if (mPreferences != null) {
            String key = String.valueOf(UserUtils.getCurrentUserId(this));
            // A user with no stored flag defaults to true (allowed), but the method returns false
            // while mPreferences is unset.
            show = mPreferences.getBoolean(key, true);
        }

        KidsLog.d(TAG, "Shared Preference indicates that shouldShow popup = " + show);
        return show;
    }

    /**
     * For every user id in the provider, writes back its current flag, or true when absent.
     * Existing flags are unchanged and each user ends up with an explicit entry.
     */
    final void getUserInfo() {
        Uri contentUri = UserInfoContract.CONTENT_URI;

        String[] userInfoProjection = {
                "_id"
        };

        Cursor cursor = getApplicationContext().getContentResolver().query(
                contentUri, userInfoProjection, null, null, null);

        SharedPreferences preferences = getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        if(cursor != null) {
            // On an empty cursor moveToFirst leaves isAfterLast true, so the loop body never runs
            // and apply writes nothing new.
            cursor.moveToFirst();
            while(!cursor.isAfterLast()) {
                editor.putBoolean(cursor.getString(cursor.getColumnIndex("_id")),
                        preferences.getBoolean(cursor.getString(cursor.getColumnIndex("_id")), true));
                cursor.moveToNext();
            }
            cursor.close();
        }

        editor.apply();
    }

    @SuppressLint("CommitPrefEdits")
    private void init() {
        KidsLog.d(TAG, "Registering tutorial observer");
        // onCreate runs on the main thread, so this Handler delivers the observer's onChange
        // there.
        enableTutorialObserver = new EnableTutorialObserver(this, new Handler());
        getContentResolver().registerContentObserver(mTutorialUri, true, enableTutorialObserver);
        IntentFilter filter = new IntentFilter(ACTION_UPDATE_BIRTHDAY_PREFERENCE);
        registerReceiver(mEditedBirthdayReceiver, filter);
        intSharedPreferences();
        initAlarmCheckDayChange();
    }

    /**
     * Initialize an intent to check midnight is happened.
     */
    private void initAlarmCheckDayChange() {
        // Clears any earlier day-change alarm so only the one set below stays pending.
        CommonDataUtils.removeAnyAlarmIntent(getApplicationContext());
        KidsLog.d(TAG, "initAlarmCheckDayChange");
        Intent intent = new Intent(getApplicationContext(), SecKidsBirthdayBroadcast.class);
        intent.setAction("com.sec.android.app.torverel.birthdaynotification.action.internal.DATE_TIME_CHANGED");

        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

        long timeToNewDay = CommonDataUtils.getTimeToNewDay();
        KidsLog.d(TAG, "initAlarmCheckDayChange set alarm timer diff =" + timeToNewDay);
        // Uses elapsed time plus the computed gap, and wakes the device when it fires. For
        // example, a gap of 3,600,000 ms fires one hour from now. Request code 1 with
        // FLAG_UPDATE_CURRENT reuses the same PendingIntent on each call.
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + timeToNewDay,
                PendingIntent.getBroadcast(this, 1, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
        KidsLog.d(TAG, "initAlarmCheckDayChange - end");
    }

    private void intSharedPreferences() {

        mPreferences = getApplicationContext().getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE);

    }

    /**
     * Allowed when the user's flag is true. Otherwise it is allowed only on the exact stored day.
     * For example, a screen shown on day D stores D plus one year with flag false, so it is
     * refused every day until that same day next year.
     */
    private boolean isAllowToShowNotice(Calendar currentDay) {

        KidsLog.d(TAG, "isAllowToShowNotice.");
        boolean isAllow = getShouldShowBirthday();

        if (!isAllow) {
            // If the stored setting value is the current day,
            // we will allow to show birthday notification.
            String nextShowTime = getDateShouldShowBirthday();
            Calendar nextShowDay;
            if (nextShowTime != null) {
                nextShowDay = CommonDataUtils.getDateFromString(nextShowTime);
                if (CommonDataUtils.areDayMonthYearEqual(nextShowDay, currentDay)) {
                    isAllow = true;
                }
            }
        }

        return isAllow;
    }

    /**
     * Looks only at the top task. Any package name containing "torverel" counts, and a
     * SecurityException or null context yields false.
     */
    public static boolean isTorveRelRunning(Context context) {
        // Stays false on every path except a matching top package, which returns true directly.
        boolean result = false;

        if (context == null) {
            KidsLog.e(TAG, "The context is null", new NullPointerException("Context is null"));
        } else {
            try {
                ActivityManager taskManager =
                        (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
                if (taskManager != null) {
                    // Asking for one task limits the list to the top task only.
                    List<ActivityManager.RunningTaskInfo> taskList = taskManager.getRunningTasks(1);
                    if (taskList != null) {
                        for (ActivityManager.RunningTaskInfo task : taskList) {
                            KidsLog.d(TAG, "LANDING isKidHomerunning ==> " +
                                    task.topActivity.toString());
                            String packageName = task.topActivity.getPackageName();
                            if (packageName.contains("torverel")) {
                                return true;
                            }
                        }
                    }
                }
            } catch (SecurityException e) {
                KidsLog.e(TAG, e.getMessage(), e);
            }
        }

        return result;
    }

    static boolean isTutorialVisible(Context context){
        boolean isTutorialVisible = false;

        String[] tutorialProjection = { IS_ENABLE_TUTORIAL };

        // Reads the first column of the last row, where 1 means visible. No cursor, an empty
        // cursor or any Throwable leaves the result false.
        try (Cursor cursor = context.getContentResolver().query(
                mTutorialUri, tutorialProjection, null, null, null)) {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                isTutorialVisible = cursor.getInt(0) == 1;
            }
        } catch (Throwable e) {
            KidsLog.e(TAG, "Error querying for the is_enable_tutorial", e);
        }

        return isTutorialVisible;
    }

    public static void resetSharedPreferences(Context context) {
        if (context != null) {
            SharedPreferences preferences =
                    context.getSharedPreferences(SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE);
            // After clearing, getShouldShowBirthday falls back to true for every user until new
            // flags are written.
            preferences.edit().clear().apply();
        }
    }

    public static void setShouldShowBirthday(boolean shouldShow, String date,
                                             int currentId, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                SHARED_PREFERENCE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // Both keys go out in a single apply, so the flag and its date are written together.
        editor.putBoolean(String.valueOf(currentId), shouldShow);
        editor.putString(DATE_IN_MILLISECONDS + "_" + currentId, date);
        editor.apply();
    }

    final void showIfNeedNotification() {
        KidsLog.d(TAG, "showIfNeedNotification() =" + Integer.toString(CommonDataUtils.getRemainingTime()));
        boolean isNeedPopup = false;
        boolean isKidsMode = KidsModeUtilities.isTorveRelMode(getApplicationContext());
        KidsLog.d(TAG, "showIfNeedNotification(), kidsMode = " + isKidsMode + " mKidsBirthday =" + mKidsBirthday + " mCharacterBirthday =" + mCharacterBirthday );
        // Gives up unless the mode is on, the remaining time is non-zero, both birthdates are
        // loaded and isAppsActivity is true.
        if (!isKidsMode  || CommonDataUtils.getRemainingTime() == 0 || null == mKidsBirthday || null == mCharacterBirthday ||
                !KidsModeUtilities.isAppsActivity(getApplicationContext())) {
            return;
        }
        Calendar currentDay = GregorianCalendar.getInstance();
        Calendar kidsDay = CommonDataUtils.getDateFromString(mKidsBirthday);
        Calendar characterDay = CommonDataUtils.getDateFromString(mCharacterBirthday);

        // Covers birthdate strings that getDateFromString could not turn into a Calendar.
        if (kidsDay == null || characterDay == null ) {
            return;
        }
        isNeedPopup = isAllowToShowNotice(currentDay);
        if (isNeedPopup) {
            // The combined check must come first. If it came after the kid check, a day that is
            // both birthdays would open the KID screen instead of KID_AND_CHARACTER. The kid and
            // character checks pass different boolean arguments to areDayMonthEqual.
            if (CommonDataUtils.areDayMonthEqual(currentDay, kidsDay, characterDay)) {
                KidsLog.d(TAG, "service - kid and character");
                startBirthdayNotification(BirthdayType.KID_AND_CHARACTER);
            } else if (CommonDataUtils.areDayMonthEqual(currentDay,
                    kidsDay, false)) {
                KidsLog.d(TAG, "service - kid");
                startBirthdayNotification(BirthdayType.KID);
            } else if (CommonDataUtils.areDayMonthEqual(currentDay,
                    characterDay, true)) {
                KidsLog.d(TAG, "service - character");
                startBirthdayNotification(BirthdayType.CHARACTER);
            } else {
                KidsLog.d(TAG, "service - does not need to show birthday");
            }
        }
    }

    private void startBirthdayNotification(BirthdayType type) {
        Intent intent = new Intent(
                "com.sec.android.app.torverel.birthdaynotification.action.internal.BIRTHDAY_VIEW");
        intent.putExtra("EXTRA_BIRTHDAY_TYPE", type);
        // A Service has no task of its own, so FLAG_ACTIVITY_NEW_TASK is required to start an
        // activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
            KidsLog.d(TAG, "The Birthday notification activity is started.");
        } catch (ActivityNotFoundException e) {
            // A missing activity is only logged; the next-show date below is still stored, so no
            // retry happens this year.
            KidsLog.e(TAG, "The Birthday notification activity was not found.");
        }

        // Calculate the next show time
        Calendar nextShowDay;
        int currentId = UserUtils.getCurrentUserId(getApplicationContext());
        // Today's date from CommonDataUtils, moved one year later, becomes the only day on which
        // isAllowToShowNotice will allow the screen again.
        nextShowDay = CommonDataUtils.getDateFromString(CommonDataUtils.getCurrentDateInMilis());
        if (nextShowDay != null) {
            nextShowDay.set(Calendar.YEAR, nextShowDay.get(Calendar.YEAR) + 1);
            setShouldShowBirthday(false, "" + nextShowDay.getTimeInMillis(), currentId,
                    getApplicationContext());
        }

        // Stopping leads to onDestroy, which unregisters the receiver and the tutorial observer.
        stopSelf();
    }

    /**
     * Static nested class holding an explicit service reference. doInBackground fills the
     * birthdate fields on a worker thread, and onPostExecute reads them on the main thread.
     */
    static class BirthdayInitTask extends AsyncTask<Void, Void, Boolean> {

        final CheckBirthdayService service;

        BirthdayInitTask(CheckBirthdayService service) {
            this.service = service;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean result = false;

            if (isCancelled())
                return result;

            // getUserInfo runs first so every user has a flag before any show decision reads one.
            service.getUserInfo();
            service.getBirthDaysFromProviders();
            boolean isTutorialVisible = CheckBirthdayService.isTutorialVisible(service.getApplicationContext());
            boolean isTorveRelRunning =
                    CheckBirthdayService.isTorveRelRunning(service.getApplicationContext());
            // The screen is considered only when the tutorial is hidden and a "torverel" package
            // is the top task.
            if (!isTutorialVisible && isTorveRelRunning) {
                result = true;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Unboxing a null Boolean would throw, so the null check comes before the value test.
            if (result != null &&result)
                service.showIfNeedNotification();
        }
    }

    static class EnableTutorialObserver extends ContentObserver {
        final CheckBirthdayService service;

        public EnableTutorialObserver(CheckBirthdayService service, Handler handler) {
            super(handler);
            this.service = service;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            KidsLog.d(CheckBirthdayService.TAG, "Enable tutorial changed! Show notification if needed");
            service.getBirthDaysFromProviders();
            service.showIfNeedNotification();
            if (service.getContentResolver() != null ) {
                service.getContentResolver().unregisterContentObserver(service.enableTutorialObserver);
            }
        }
    }

}
