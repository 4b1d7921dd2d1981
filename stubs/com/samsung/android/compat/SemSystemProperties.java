// Stand-in for the vendor's system-properties reader (android.os.SemSystemProperties): reads stock
// Android's system properties.
package com.samsung.android.compat;

import android.os.SystemProperties;
import android.text.TextUtils;

public final class SemSystemProperties {
    private SemSystemProperties() {
    }

    public static String get(String key) {
        return SystemProperties.get(key);
    }

    public static String get(String key, String defaultValue) {
        return SystemProperties.get(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return SystemProperties.getInt(key, defaultValue);
    }

    /** The sales (carrier) code, from the first of the vendor's properties that is set. */
    public static String getSalesCode() {
        String code = get("persist.omc.sales_code");
        if (TextUtils.isEmpty(code)) {
            code = get("ro.csc.sales_code");
        }
        if (TextUtils.isEmpty(code)) {
            code = get("ril.sales_code");
        }
        return code;
    }
}
