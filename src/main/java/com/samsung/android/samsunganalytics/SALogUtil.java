/*
 * Sets up the analytics library and sends screen-view and event logs to it. init passes the
 * tracking ID and UI version from SAParameter to setConfiguration, seeds a private status
 * preferences file with defaults, and then registers those status keys (plus content_page from the
 * default preferences) with the library instance; the configuration is set before
 * registerStatusPrefBuilder asks for that instance. Each insertSALog overload rejects null IDs and
 * hands its arguments to a SendLogTask, which builds and sends the matching log on a background
 * thread. A static start timestamp, set by setKidsModeStartTime and read by getKidsModeUsageTime,
 * measures time spent in kids mode.
 */
package com.samsung.android.samsunganalytics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.samsung.context.sdk.samsunganalytics.Configuration;
import com.samsung.context.sdk.samsunganalytics.LogBuilders.EventBuilder;
import com.samsung.context.sdk.samsunganalytics.LogBuilders.ScreenViewBuilder;
import com.samsung.context.sdk.samsunganalytics.LogBuilders.SettingPrefBuilder;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;
import com.sec.garririo.utils.KidsLog;

import java.util.HashSet;
import java.util.Set;

/**
 * Samsung Analytics
 */

public class SALogUtil {

    /**
     * Package-private so SendLogTask can tag its own log lines with the same name.
     */
    static final String TAG = SALogUtil.class.getSimpleName();

    /**
     * Keys in the status preferences file; every value is stored as a String, including counts and
     * limits.
     */
    public static final String KEY_MANAGE_PROFILES_COUNT = "manage_profiles_count";
    public static final String KEY_WEEKDAYS_TIME_LIMIT = "weekdays_time_limit";
    public static final String KEY_WEEKENDS_TIME_LIMIT = "weekends_time_limit";
    public static final String KEY_MANAGE_CONTACTS_COUNT = "manage_contacts_count";
    public static final String KEY_APPLICATION_LIST_COUNT = "application_list_count";
    public static final String KEY_MEDIA_LIST_COUNT = "media_list_count";
    public static final String KEY_MUSIC_LIST_COUNT = "music_list_count";
    /**
     * Unlike the keys above, this one is not in the status file: it is registered against the
     * default shared preferences file and gets no seeded default.
     */
    public static final String KEY_CONTENT_PAGE = "content_page";

    private static final String STATUS_PREFS_NAME = "status_preferences";

    /**
     * Case codes tell SendLogTask which fields to put in the log: 0 screen view only, 1 adds the
     * event name, 2 adds the detail, 3 adds the value, 4 adds both detail and value.
     */
    private static final int TASK_CASE0 = 0;
    private static final int TASK_CASE1 = 1;
    private static final int TASK_CASE2 = 2;
    private static final int TASK_CASE3 = 3;
    private static final int TASK_CASE4 = 4;

    /**
     * Process-wide start of the current kids mode session in epoch milliseconds; it stays 0 until
     * setKidsModeStartTime is first called.
     */
    private static long usage_startTime;

    /**
     * Elapsed milliseconds since the last start mark, e.g. start 1000 and now 61000 gives 60000.
     * If no start was ever set, the result is the whole current epoch time.
     */
    public static long getKidsModeUsageTime() {
        long usage_endTime = System.currentTimeMillis();
        long usage_time = usage_endTime - usage_startTime;
        KidsLog.d(TAG, "setKidsModeStartTime(): SamsungAnalytics usage_time = " + usage_time);
        return usage_time;
    }

    public static void init(Application application) {
        KidsLog.d(TAG, "init(): SamsungAnalytics");
        Configuration configuration = new Configuration().setTrackingId(SAParameter.TRACKING_ID)
                .setVersion(SAParameter.KIDSMODE_UI_VERSION).enableAutoDeviceId();
        SamsungAnalytics.setConfiguration(application, configuration);
        // Defaults are written before registration so every registered status key already has a
        // value.
        putStatusPrefDefaultValues(application);
        registerStatusPrefBuilder(application);
    }

    /**
     * A null screen ID is only logged and dropped; no task is created.
     */
    public static void insertSALog(String screenID) {
        KidsLog.d(TAG, "insertSALog(): SamsungAnalytics screenID = " + screenID);

        if (screenID == null) {
            KidsLog.d(TAG, "insertSALog(): SamsungAnalytics screenID is null");
            return;
        }
        new SendLogTask(TASK_CASE0, screenID, null, null, 0L).execute();
    }

    public static void insertSALog(String screenID, String event) {
        KidsLog.d(TAG, "insertSALog(): SamsungAnalytics screenID = " + screenID + ", event = " + event);

        if (screenID == null || event == null) {
            KidsLog.d(TAG, "insertSALog(): SamsungAnalytics screenID or event id is null ");
            return;
        }
        new SendLogTask(TASK_CASE1, screenID, event, null, 0L).execute();
    }

    /**
     * Only screenID and event are checked; a null eventDetail is passed on to setEventDetail
     * unchanged.
     */
    public static void insertSALog(String screenID, String event, String eventDetail) {
        KidsLog.d(TAG,
                "insertSALog(): SamsungAnalytics screenID = " + screenID + ", event = " + event + ", detail = "
                        + eventDetail);

        if (screenID == null || event == null) {
            KidsLog.d(TAG, "insertSALog(): SamsungAnalytics screenID or event id is null ");
            return;
        }
        new SendLogTask(TASK_CASE2, screenID, event, eventDetail, 0L).execute();
    }

    public static void insertSALog(String screenID, String event, long eventValue) {
        KidsLog.d(TAG,
                "insertSALog(): SamsungAnalytics screenID = " + screenID + ", event = " + event + ", value = "
                        + eventValue);

        if (screenID == null || event == null) {
            KidsLog.d(TAG, "insertSALog(): SamsungAnalytics screenID or event id is null ");
            return;
        }
        // The overloads without a detail pass null for it, and those without a value pass 0L; the
        // case code keeps those unused fields out of the log.
        new SendLogTask(TASK_CASE3, screenID, event, null, eventValue).execute();
    }

    public static void insertSALog(String screenID, String event, String eventDetail, long eventValue) {
        KidsLog.d(TAG,
                "insertSALog(): SamsungAnalytics screenID = " + screenID + ", event = " + event + ", detail = "
                        + eventDetail + ", value = " + eventValue);

        if (screenID == null || event == null) {
            KidsLog.d(TAG, "insertSALog(): SamsungAnalytics screenID or event id is null ");
            return;
        }
        new SendLogTask(TASK_CASE4, screenID, event, eventDetail, eventValue).execute();
    }

    public static void putStatusPref(Context context, String key, int value) {
        // Ints are stored in their decimal String form, e.g. 3 becomes "3", matching the String
        // defaults seeded in init.
        putStatusPref(context, key, String.valueOf(value));
    }

    public static void putStatusPref(Context context, String key, String value) {
        KidsLog.d(TAG, "putStatusPref(): SamsungAnalytics key = " + key + ", value = " + value);
        SharedPreferences spef = context.getSharedPreferences(STATUS_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spef.edit();
        editor.putString(key, value);
        // apply writes to disk asynchronously, but the new value is visible to later reads from
        // the same preferences at once.
        editor.apply();
    }

    /**
     * Each key is read with a fallback and written back, so stored values are kept and only
     * missing keys get defaults: "1" for the profile count, "0" for the rest. For example, a
     * stored weekdays limit of "120" stays "120".
     */
    private static void putStatusPrefDefaultValues(Context context) {
        SharedPreferences spef = context.getSharedPreferences(STATUS_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spef.edit();
        editor.putString(KEY_MANAGE_PROFILES_COUNT, spef.getString(KEY_MANAGE_PROFILES_COUNT, "1"));
        editor.putString(KEY_WEEKDAYS_TIME_LIMIT, spef.getString(KEY_WEEKDAYS_TIME_LIMIT, "0"));
        editor.putString(KEY_WEEKENDS_TIME_LIMIT, spef.getString(KEY_WEEKENDS_TIME_LIMIT, "0"));
        editor.putString(KEY_MANAGE_CONTACTS_COUNT, spef.getString(KEY_MANAGE_CONTACTS_COUNT, "0"));
        editor.putString(KEY_APPLICATION_LIST_COUNT, spef.getString(KEY_APPLICATION_LIST_COUNT, "0"));
        editor.putString(KEY_MEDIA_LIST_COUNT, spef.getString(KEY_MEDIA_LIST_COUNT, "0"));
        editor.putString(KEY_MUSIC_LIST_COUNT, spef.getString(KEY_MUSIC_LIST_COUNT, "0"));
        editor.apply();
    }

    private static void registerStatusPrefBuilder(Context context) {

        // The seven status keys seeded in putStatusPrefDefaultValues, collected so they can be
        // registered in one addKeys call.
        Set<String> statusKeySet = new HashSet<>();
        statusKeySet.add(KEY_MANAGE_PROFILES_COUNT);
        statusKeySet.add(KEY_WEEKDAYS_TIME_LIMIT);
        statusKeySet.add(KEY_WEEKENDS_TIME_LIMIT);
        statusKeySet.add(KEY_MANAGE_CONTACTS_COUNT);
        statusKeySet.add(KEY_APPLICATION_LIST_COUNT);
        statusKeySet.add(KEY_MEDIA_LIST_COUNT);
        statusKeySet.add(KEY_MUSIC_LIST_COUNT);

        // Registers the status keys under the status file name and content_page under the name of
        // the app's default shared preferences file.
        SamsungAnalytics.getInstance().registerSettingPref(
                new SettingPrefBuilder().addKeys(STATUS_PREFS_NAME, statusKeySet)
                        .addKey(PreferenceManager.getDefaultSharedPreferencesName(context), KEY_CONTENT_PAGE)
                        .build());
    }

    /**
     * Calling this again overwrites the baseline, so the next usage time is measured from the
     * newest call.
     */
    public static void setKidsModeStartTime() {
        usage_startTime = System.currentTimeMillis();
        KidsLog.d(TAG, "setKidsModeStartTime(): SamsungAnalytics kidsModeStartTime = " + usage_startTime);
    }

    /**
     * Carries one log request off the calling thread; the fields are fixed at construction and
     * read only in doInBackground.
     */
    static class SendLogTask extends AsyncTask<Void, Void, Void> {
        final int caseNumber;
        final String screenId;
        final String eventName;
        final String detail;
        final long value;

        SendLogTask(int caseNumber, String screenId, String eventName, String detail, long value) {
            this.caseNumber = caseNumber;
            this.screenId = screenId;
            this.eventName = eventName;
            this.detail = detail;
            this.value = value;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The insertSALog overloads pass only codes 0 to 4; any other code logs an error and
            // sends nothing.
            switch (caseNumber) {
                case TASK_CASE0:
                    SamsungAnalytics.getInstance()
                        .sendLog(new ScreenViewBuilder().setScreenView(screenId).build());
                    break;

                case TASK_CASE1:
                    SamsungAnalytics.getInstance()
                        .sendLog(new EventBuilder().setScreenView(screenId).setEventName(eventName).build());
                    break;

                case TASK_CASE2:
                    SamsungAnalytics.getInstance().sendLog(
                        new EventBuilder()
                            .setScreenView(screenId)
                            .setEventName(eventName)
                            .setEventDetail(detail)
                            .build());
                    break;

                case TASK_CASE3:
                    SamsungAnalytics.getInstance().sendLog(
                        new EventBuilder()
                            .setScreenView(screenId)
                            .setEventName(eventName)
                            .setEventValue(value)
                            .build());
                    break;

                case TASK_CASE4:
                    SamsungAnalytics.getInstance().sendLog(
                        new EventBuilder()
                            .setScreenView(screenId)
                            .setEventName(eventName)
                            .setEventDetail(detail)
                            .setEventValue(value)
                            .build());
                    break;

                default:
                    KidsLog.e(SALogUtil.TAG, "Wrong value. Do nothing");
                    break;
            }

            // Runs after every branch, including the default one, so each task leaves a debug line
            // with all its inputs.
            KidsLog.d(SALogUtil.TAG, "sendSALog screenId : " + screenId + ", eventName : " + eventName + ", detail : " + detail
                + ", value : " + value + ", caseNumber : " + caseNumber);
            return null;
        }
    }
}
