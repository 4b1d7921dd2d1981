/*
 * Wraps android.util.Log and prefixes every tag with "KidsLog:", so the tag "Home" becomes
 * "KidsLog:Home". Each method passes its message and optional exception through unchanged and
 * returns Log's int result. secE writes an error only on eng builds and otherwise returns 0
 * without logging. The private constructor leaves the class usable only through its static
 * methods.
 */
package com.sec.garririo.utils;

import android.os.Build;
import android.util.Log;

/**
 * 日志输出封装,统一前缀
 *
 */
public class KidsLog {
    private static final String TAG = "KidsLog:";

    private KidsLog() {
    }

    public static int d(String tag, String msg) {
        return Log.d(TAG + tag, msg);
    }

    public static int d(String tag, String msg, Exception e) {
        return Log.d(TAG + tag, msg, e);
    }

    public static int e(String tag, String msg) {
        return Log.e(TAG + tag, msg);
    }

    public static int e(String tag, String msg, Throwable e) {
        return Log.e(TAG + tag, msg, e);
    }

    public static int e(String tag, String msg, Exception e) {
        return Log.e(TAG + tag, msg, e);
    }

    public static int i(String tag, String msg) {
        return Log.i(TAG + tag, msg);
    }

    public static int i(String tag, String msg, Exception e) {
        return Log.i(TAG + tag, msg, e);
    }

    public static int secE(String tag, String msg) {
        // Build.TYPE is compared with the exact literal, so user and userdebug builds skip the
        // call; the 0 returned there only means nothing was written.
        if ("eng".equals(Build.TYPE))
            return Log.e(TAG + tag, msg);
        else
            return 0;
    }

    public static int v(String tag, String msg) {
        return Log.v(TAG + tag, msg);
    }

    public static int v(String tag, String msg, Exception e) {
        return Log.v(TAG + tag, msg, e);
    }

    public static int w(String tag, String msg) {
        return Log.w(TAG + tag, msg);
    }

    public static int w(String tag, String msg, Exception e) {
        return Log.w(TAG + tag, msg, e);
    }

    public static int wtf(String tag, String msg) {
        return Log.wtf(TAG + tag, msg);
    }

    public static int wtf(String tag, String msg, Exception e) {
        return Log.wtf(TAG + tag, msg, e);
    }
}
