/*
 * Wraps the SamsungAnalytics SDK behind static helpers for setup, sending logs and tracking status
 * preferences. init configures the SDK with a consent callback and automatic device ID, then seeds
 * defaults into the private "status_preferences" file and registers its keys with the SDK, in that
 * order. Each insertSALog overload and insertPropertySALog checks its arguments on the caller's
 * thread, then hands a SendLogTask the fields it needs plus a case number that picks the log
 * builder, so the SDK send runs on a background thread. SDK and settings exceptions are caught and
 * only logged, not rethrown to callers.
 */
package com.sec.android.app.torverel.common.utils.samsunganalytics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.provider.Settings;

import com.samsung.context.sdk.samsunganalytics.Configuration;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;
import com.sec.garririo.utils.KidsLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Helper class for Samsung analytics.
 */
public class SALogUtil {
    private static final String TAG = SALogUtil.class.getSimpleName();

    /**
     * Case numbers shared by the insert methods and SendLogTask.doInBackground: 0 screen view, 1
     * event, 2 event with detail dimension, 3 event with value, 4 event with detail and value, 5
     * user property.
     */
    private static final int TASK_CASE0 = 0;
    private static final int TASK_CASE1 = 1;
    private static final int TASK_CASE2 = 2;
    private static final int TASK_CASE3 = 3;
    private static final int TASK_CASE4 = 4;
    private static final int TASK_CASE5 = 5;

    /**
     * Any exception from the SDK while deleting its stored log data is logged and swallowed.
     */
    public static void deleteLogData() {
        try {
            SamsungAnalytics.getInstance().deleteLogData();
        } catch (Exception e) {
            KidsLog.e(TAG, e.getMessage());
        }
    }

    /**
     * The preference seeding and key registration at the end still run when setConfiguration
     * throws, because that exception is caught inside the try block.
     */
    public static void init(final Application application) {
        KidsLog.d(TAG, "init(): SamsungAnalytics");
        try {
            SamsungAnalytics.setConfiguration(application, new Configuration()
                .setTrackingId("<SA_TRACKING_ID>")
                .setVersion("12.0")
                .enableUseInAppLogging(() -> {
                    // The callback reports agreement only when the system setting is exactly 1; a
                    // missing setting reads as 0 and a failed read leaves false, so both report no
                    // agreement.
                    boolean isErrorLogAgree = false;
                    try {
                        isErrorLogAgree = Settings.System.getInt(application.getApplicationContext().getContentResolver(),
                                "samsung_errorlog_agree", 0) == 1;
                    } catch (Exception e) {
                        KidsLog.e(TAG, e.getMessage());
                    }
                    return isErrorLogAgree;
                })
                .enableAutoDeviceId());
        } catch (Exception e) {
            KidsLog.e(TAG, e.getMessage());
        }
        // Defaults are written before the keys are registered, so each registered key already has
        // a value in the file.
        putStatusPrefDefaultValues(application);
        registerStatusPrefBuilder();
    }

    /**
     * There is no null check here, unlike insertSALog; the pair goes through SendLogTask case 5
     * with the screen fields null and value 0.
     */
    public static void insertPropertySALog(String property, String propertyValue) {
        KidsLog.d(TAG, "insertPropertySALog(): property = " + property + ", propertyValue = " + propertyValue);
        new SendLogTask(TASK_CASE5, null, null, null, 0, property, propertyValue).execute();
    }

    /**
     * Sends a plain screen view through case 0.
     */
    public static void insertSALog(String screenID) {
        KidsLog.d(TAG, "insertSALog(): SamsungAnalytics screenID = " + screenID);
        // A null screen ID is dropped with a debug line and no task is started.
        if (screenID == null) {
            KidsLog.d(TAG, "insertSALog(): SamsungAnalytics screenID is null");
            return;
        }
        new SendLogTask(TASK_CASE0, screenID, null, null, 0).execute();
    }

    /**
     * Builds the same screen view as the one-argument overload; value reaches the task, but case 0
     * never reads it, so it only shows up in the debug line.
     */
    public static void insertSALog(String screenID, long value) {
        KidsLog.d(TAG, "insertSALog(): SamsungAnalytics screenID = " + screenID + ", value = " + value);
        if (screenID == null) {
            KidsLog.d(TAG, "insertSALog(): SamsungAnalytics screenID is null ");
            return;
        }
        new SendLogTask(TASK_CASE0, screenID, null, null, value).execute();
    }

    /**
     * Event with no value or detail (case 1); both IDs are required, and either being null returns
     * before any task is created.
     */
    public static void insertSALog(String screenID, String eventID) {
        KidsLog.d(TAG, "insertSALog(): SamsungAnalytics screenID = " + screenID + ", event = " + eventID);
        if (screenID == null || eventID == null) {
            KidsLog.d(TAG, "insertSALog(): SamsungAnalytics screenID or event id is null ");
            return;
        }
        new SendLogTask(TASK_CASE1, screenID, eventID, null, 0).execute();
    }

    /**
     * Event carrying a numeric value (case 3); detail stays null.
     */
    public static void insertSALog(String screenID, String eventID, long value) {
        KidsLog.d(TAG, "insertSALog(): SamsungAnalytics screenID = " + screenID + ", event = " + eventID + ", value = " + value);
        if (screenID == null || eventID == null) {
            KidsLog.d(TAG, "insertSALog(): SamsungAnalytics screenID or event id is null ");
            return;
        }
        new SendLogTask(TASK_CASE3, screenID, eventID, null, value).execute();
    }

    /**
     * Event carrying the detail as the "det" dimension (case 2); detail itself may be null, since
     * only the two IDs are checked.
     */
    public static void insertSALog(String screenID, String eventID, String detail) {
        KidsLog.d(TAG, "insertSALog(): SamsungAnalytics screenID = " + screenID + ", event = " + eventID + ", detail = " + detail);
        if (screenID == null || eventID == null) {
            KidsLog.d(TAG, "insertSALog(): SamsungAnalytics screenID or event id is null ");
            return;
        }
        new SendLogTask(TASK_CASE2, screenID, eventID, detail, 0).execute();
    }

    /**
     * Event carrying both the "det" dimension and the value (case 4).
     */
    public static void insertSALog(String screenID, String eventID, String detail, long value) {
        KidsLog.d(TAG, "insertSALog(): SamsungAnalytics screenID = " + screenID + ", event = " + eventID +
                       ", detail = " + detail + ", value = " + value);
        if (screenID == null || eventID == null) {
            KidsLog.d(TAG, "insertSALog(): SamsungAnalytics screenID or event id is null ");
            return;
        }
        // The other insert methods use execute(), which queues on AsyncTask's shared serial
        // executor; this task runs on the thread pool instead, so it can be sent out of order
        // relative to logs queued through them.
        new SendLogTask(TASK_CASE4, screenID, eventID, detail, value).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * One-shot background sender whose fields are fixed at construction; doInBackground picks the
     * builder by caseNumber and returns no result.
     */
    private static class SendLogTask extends AsyncTask<Void, Void, Void> {
        final int caseNumber;
        final String screenId;
        final String eventName;
        final String detail;
        final long value;
        final String property;
        final String propertyValue;

        /**
         * Event-style constructor with both property fields null, which doInBackground later
         * checks to choose its debug line.
         */
        SendLogTask(int caseNumber, String screenId, String eventName, String detail, long value) {
            this(caseNumber, screenId, eventName, detail, value, null, null);
        }

        SendLogTask(int caseNumber, String screenId, String eventName, String detail, long value,
                    String property, String propertyValue) {
            this.caseNumber = caseNumber;
            this.screenId = screenId;
            this.eventName = eventName;
            this.detail = detail;
            this.value = value;
            this.property = property;
            this.propertyValue = propertyValue;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The "det" dimension is built for every case but attached only in cases 2 and 4;
                // for example, insertSALog("S1", "E1", "d") produces {det=d} on the event.
                Map<String, String> dimension = new HashMap<>();
                dimension.put("det", detail);
                switch (caseNumber) {
                    case TASK_CASE0:
                        SamsungAnalytics.getInstance().sendLog(
                                new LogBuilders.ScreenViewBuilder()
                                        .setScreenView(screenId).build());
                        break;
                    case TASK_CASE1:
                        SamsungAnalytics.getInstance().sendLog(
                                new LogBuilders.EventBuilder()
                                        .setScreenView(screenId)
                                        .setEventName(eventName).build());
                        break;
                    case TASK_CASE2:
                        SamsungAnalytics.getInstance().sendLog(
                                new LogBuilders.EventBuilder()
                                        .setScreenView(screenId)
                                        .setEventName(eventName)
                                        .setDimension(dimension).build());
                        break;
                    case TASK_CASE3:
                        SamsungAnalytics.getInstance().sendLog(
                                new LogBuilders.EventBuilder()
                                        .setScreenView(screenId)
                                        .setEventName(eventName)
                                        .setEventValue(value)
                                        .build());
                        break;
                    case TASK_CASE4:
                        SamsungAnalytics.getInstance().sendLog(
                                new LogBuilders.EventBuilder()
                                        .setScreenView(screenId)
                                        .setEventName(eventName)
                                        .setDimension(dimension)
                                        .setEventValue(value)
                                        .build());
                        break;
                    case TASK_CASE5:
                        SamsungAnalytics.getInstance().sendLog(
                                new LogBuilders.PropertyBuilder()
                                        .set(property, propertyValue)
                                        .build());
                        break;
                    // No insert method reaches this branch, because each passes a case from 0 to
                    // 5.
                    default:
                        KidsLog.e(TAG, "Wrong value. Do nothing");
                        break;
                }
                // A null property marks an event-style task; property tasks log their key and
                // value instead.
                if (property == null) {
                    KidsLog.d(TAG, "sendSALog screenId : " + screenId
                            + ", eventName : " + eventName + ", detail : " + detail
                            + ", value : " + value + ", caseNumber : " + caseNumber);
                } else {
                    KidsLog.d(TAG, "sendSALog property : " + property + ", propertyValue : " + propertyValue);
                }
            } catch (Exception e) {
                // Any failure while building or sending is only logged, so it never propagates out
                // of doInBackground.
                KidsLog.e(TAG, e.getMessage());
            }
            return null;
        }
    }

    /**
     * Guards every preference write; a null context is logged as an error and the write is skipped
     * without telling the caller.
     */
    private static boolean isNotNull(Context context) {
        if (context == null) {
            KidsLog.e(TAG, "context is null");
            return false;
        }
        return true;
    }

    /**
     * Stores an int as its decimal string (1 becomes "1"), so every value in the file is a string,
     * like the defaults.
     */
    public static void putStatusPref(Context context, String key, int value) {
        putStatusPref(context, key, String.valueOf(value));
    }

    public static void putStatusPref(Context context, String key, String value) {
        if (isNotNull(context)) {
            KidsLog.d(TAG, "putStatusPref(): SamsungAnalytics key = " + key + ", value = " + value);
            // The same private file that putStatusPrefDefaultValues seeds and
            // registerStatusPrefBuilder registers with the SDK.
            SharedPreferences prefs = context.getSharedPreferences("status_preferences", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            // apply() updates the in-memory preferences at once and writes to disk later, so reads
            // in this process see the new value immediately.
            editor.apply();
        }
    }

    /**
     * Called from init with the Application. Rewriting a key that is already present leaves it
     * unchanged: a stored "0" for "9001" is read and written back as "0", while an empty file gets
     * "1". The keys here match registerStatusPrefBuilder one for one, so adding a key to only one
     * list leaves it either unregistered or without a default.
     */
    private static void putStatusPrefDefaultValues(Context context) {
        if (isNotNull(context)) {
            SharedPreferences prefs = context.getSharedPreferences("status_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Keep stored values, fill in defaults for missing keys
            editor.putString("9001", prefs.getString("9001", "1"));
            editor.putString("9019", prefs.getString("9019", "0"));
            editor.putString("9020", prefs.getString("9020", "0"));
            editor.putString("9021", prefs.getString("9021", "0"));
            editor.putString("9022", prefs.getString("9022", "0"));
            editor.putString("9023", prefs.getString("9023", "1"));
            editor.putString("9100", prefs.getString("9100", "1"));
            editor.putString("9101", prefs.getString("9101", "1"));
            editor.putString("9102", prefs.getString("9102", "1"));
            editor.putString("9103", prefs.getString("9103", "0"));
            editor.putString("9201", prefs.getString("9201", "1"));
            editor.putString("9301", prefs.getString("9301", "0"));
            editor.putString("9302", prefs.getString("9302", "1"));
            editor.putString("9303", prefs.getString("9303", "1"));
            editor.putString("9304", prefs.getString("9304", "1"));
            editor.putString("9305", prefs.getString("9305", "1"));
            editor.putString("9306", prefs.getString("9306", "1"));
            editor.putString("9307", prefs.getString("9307", "1"));
            editor.putString("9308", prefs.getString("9308", "1"));
            editor.putString("9309", prefs.getString("9309", "1"));
            editor.putString("9310", prefs.getString("9310", "1"));
            editor.putString("9501", prefs.getString("9501", "1"));
            editor.putString("storage_location", prefs.getString("storage_location", "1"));
            // A single apply() writes all 23 keys together.
            editor.apply();
        }
    }

    /**
     * Tells the SDK which keys of "status_preferences" to report, using the same 23 keys that
     * receive defaults; a registration failure is only logged.
     */
    private static void registerStatusPrefBuilder() {
        Set<String> setPrefKeys = new HashSet<>();
        setPrefKeys.add("9001");
        setPrefKeys.add("9019");
        setPrefKeys.add("9020");
        setPrefKeys.add("9021");
        setPrefKeys.add("9022");
        setPrefKeys.add("9023");
        setPrefKeys.add("9100");
        setPrefKeys.add("9101");
        setPrefKeys.add("9102");
        setPrefKeys.add("9103");
        setPrefKeys.add("9201");
        setPrefKeys.add("9301");
        setPrefKeys.add("9302");
        setPrefKeys.add("9303");
        setPrefKeys.add("9304");
        setPrefKeys.add("9305");
        setPrefKeys.add("9306");
        setPrefKeys.add("9307");
        setPrefKeys.add("9308");
        setPrefKeys.add("9309");
        setPrefKeys.add("9310");
        setPrefKeys.add("9501");
        setPrefKeys.add("storage_location");
        try {
            SamsungAnalytics.getInstance().registerSettingPref(
                    new LogBuilders.SettingPrefBuilder()
                            .addKeys("status_preferences", setPrefKeys).build());
        } catch (Exception e) {
            KidsLog.e(TAG, e.getMessage());
        }
    }
}
