/*
 * Marks timed sections: each call logs a debug line with the current millisecond time, and on eng
 * builds it also opens or closes a systrace section. beginSection and endSection must be paired on
 * the same thread.
 */
package com.sec.garririo.utils;

import android.os.Build;
import android.os.Trace;

/**
 *  用于显示耗时统计Log,仅在eng版本启用Trace
 *
 */
public class TraceLog {
    private static final String TAG = "TraceLog";

    private static final boolean isEnabled = "eng".equals(Build.TYPE);

    public static void beginSection(String methodName) {
        // This debug line is written on every build type; only the Trace call is gated.
        KidsLog.d(TAG, "beginSection : " + methodName + ", time : " + System.currentTimeMillis());
        if (isEnabled) {
            Trace.beginSection(methodName);
        }
    }

    public static void endSection() {
        KidsLog.d(TAG, "endSection, time : " + System.currentTimeMillis());
        if (isEnabled) {
            Trace.endSection();
        }
    }
}
