/*
 * Formats each log message with a timestamp, the caller's tag and optional stack traces, appends
 * it to a file in the app's data directory, and then sends the same text to logcat under one fixed
 * tag. Every level method calls getText first, so the file write happens before the logcat call,
 * and the return value is logcat's. Warnings also go through sendDiagmonLog.
 */
package com.sec.android.app.torverel.common.utils;

import android.content.res.Resources;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.R;
import com.sec.garririo.device.concrete.AndroidDevice;

/**
 * Logs to logcat and also appends every message to a custom log file.
 */
public class KidsLogCustom {

    /**
     * All logcat output uses this tag. The caller's own tag is carried inside the message text
     * that getText builds.
     */
    private static final String TAG = "KidsLogCustom:";
    private static final String LOG_DIR_PATH = "/data/data/com.sec.android.app.torverel/custom";
    private static final String LOG_FILE_PATH = LOG_DIR_PATH + "/custom.log";

    private KidsLogCustom() {
        // Empty
    }

    public static int d(String tag, String msg) {
        return Log.d(TAG, getText(tag, msg, null, null));
    }

    public static int d(String tag, String msg, Exception ex) {
        return Log.d(TAG, getText(tag, msg, ex, null));
    }

    public static int e(String tag, String msg) {
        return Log.e(TAG, getText(tag, msg, null, null));
    }

    public static int e(String tag, String msg, Exception ex) {
        return Log.e(TAG, getText(tag, msg, ex, null));
    }

    /**
     * The stack trace goes in the fourth slot. A call with an argument typed Exception resolves to
     * the more specific overload above instead.
     */
    public static int e(String tag, String msg, Throwable throwable) {
        return Log.e(TAG, getText(tag, msg, null, throwable));
    }

    @VisibleForTesting
    static String getText(String tag, String msg, Exception ex, Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        sb.append(DateUtils.getNowZonedDateTime().toString()).append(" ");
        sb.append(tag).append(" ").append(msg);
        if (ex != null) {
            sb.append("\n").append(android.util.Log.getStackTraceString(ex));
        }
        if (throwable != null) {
            sb.append("\n").append(android.util.Log.getStackTraceString(throwable));
        }

        String toWrite = sb.toString();

        FileUtils.writeFile(LOG_DIR_PATH, LOG_FILE_PATH, sb.toString(), true);

        return toWrite;
    }

    public static int i(String tag, String msg) {
        return Log.i(TAG, getText(tag, msg, null, null));
    }

    public static int i(String tag, String msg, Exception ex) {
        return Log.i(TAG, getText(tag, msg, ex, null));
    }

    /**
     * Forwards the text to DiagMonSDKUtils only when the runtime_feature_diagmon integer resource
     * is greater than zero. Zero or negative disables it.
     */
    private static void sendDiagmonLog(String logText) {
        Resources resources = AndroidDevice.getInstance().getContext().getResources();
        if (resources.getInteger(R.integer.runtime_feature_diagmon) > 0) {
            DiagMonSDKUtils.sendCustomEvent(logText);
        }
    }

    public static int v(String tag, String msg) {
        return Log.v(TAG, getText(tag, msg, null, null));
    }

    public static int v(String tag, String msg, Exception ex) {
        return Log.v(TAG, getText(tag, msg, ex, null));
    }

    public static int w(String tag, String msg) {
        // The text is built, and so written to the file, before the diagnostic send and before
        // logcat.
        String logText = getText(tag, msg, null, null);
        sendDiagmonLog(logText);
        return Log.w(TAG, logText);
    }

    public static int w(String tag, String msg, Exception ex) {
        String logText = getText(tag, msg, ex, null);
        sendDiagmonLog(logText);
        return Log.w(TAG, logText);
    }
}
