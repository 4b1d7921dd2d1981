/*
 * Thin wrapper over android.util.Log that sends every call through one shared tag prefix, with an
 * overload per level both with and without an exception.
 */
package com.sec.android.app.torverel.common.custom.melronia.utils;

import android.util.Log;

/**
 * Prefixes every tag with "KidsLogMelroNia:" so all setter logs can be filtered together. Each
 * method returns the value Log returns, which is the number of bytes written.
 */
public class KidsLogCustom {
    /**
     * Joined directly to the caller's tag, so a tag of Parser shows as KidsLogMelroNia:Parser.
     */
    private static final String TAG = "KidsLogMelroNia:";

    private KidsLogCustom() {
    }

    public static int d(String tagInfo, String msg) {
        return Log.d(TAG + tagInfo, msg);
    }

    public static int e(String tagInfo, String msg) {
        return Log.e(TAG + tagInfo, msg);
    }

    public static int i(String tagInfo, String msg) {
        return Log.i(TAG + tagInfo, msg);
    }

    public static int v(String tagInfo, String msg) {
        return Log.v(TAG + tagInfo, msg);
    }

    public static int w(String tagInfo, String msg) {
        return Log.w(TAG + tagInfo, msg);
    }

    public static int d(String tagInfo, String msg, Exception e) {
        return Log.d(TAG + tagInfo, msg, e);
    }

    public static int e(String tagInfo, String msg, Exception e) {
        return Log.e(TAG + tagInfo, msg, e);
    }

    public static int v(String tagInfo, String msg, Exception e) {
        return Log.v(TAG + tagInfo, msg, e);
    }

    public static int i(String tagInfo, String msg, Exception e) {
        return Log.i(TAG + tagInfo, msg, e);
    }

    public static int w(String tagInfo, String msg, Exception e) {
        return Log.w(TAG + tagInfo, msg, e);
    }

    /**
     * For an argument typed as Exception, Java picks the Exception overload above, so this one is
     * reached only for other Throwables such as Errors; it still logs at error level.
     */
    public static int e(String tag, String msg, Throwable e) {
        return Log.e(TAG + tag, msg, e);
    }
}
