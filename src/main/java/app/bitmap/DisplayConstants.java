/*
 * Span counts are chosen once at class load from DeviceInfo.isTablet: 5 and 15 on tablets, 3 and 9
 * otherwise, so wide is always three times compact.
 */
package app.bitmap;

import android.net.Uri;

import app.prefs.DeviceInfo;

public abstract class DisplayConstants {
    public static final int compactSpan;
    public static final int wideSpan;

    static {
        Uri storeUri = DeviceInfo.Companion.getStoreUri();
        com.bumptech.glide.d.E();
        compactSpan = DeviceInfo.Companion.isTablet() ? 5 : 3;
        com.bumptech.glide.d.E();
        wideSpan = DeviceInfo.Companion.isTablet() ? 15 : 9;
    }
}
