// Stand-in for the vendor backup app's (Smart Switch) file-share log helpers: sizes and elapsed
// times as text.
package com.samsung.android.smartswitchfileshare;

import android.os.SystemClock;

import java.util.Locale;

public final class CommonUtil {
    private static final double GIB = 1024d * 1024d * 1024d;

    private CommonUtil() {
    }

    /** The size in GiB, rounded up to two decimals, e.g. "0.01GiB". */
    public static String getByteToCeilGiBString(long bytes) {
        return String.format(Locale.ROOT, "%.2fGiB", Math.ceil(bytes / GIB * 100) / 100);
    }

    /** Milliseconds since the given elapsedRealtime stamp, e.g. "120ms". */
    public static String getElapseSz(long since) {
        return (SystemClock.elapsedRealtime() - since) + "ms";
    }
}
