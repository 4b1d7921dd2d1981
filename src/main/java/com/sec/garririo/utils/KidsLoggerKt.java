/*
 * Holds a mutable static version string with a getter and a setter; the setter throws on null
 * through Kotlin's parameter check before assigning.
 */
package com.sec.garririo.utils;

import kotlin.jvm.internal.Intrinsics;

public final class KidsLoggerKt {
    private static final String PREFIX_TAG = "KidsLog:";

    private static String version = "12.2.34.20";

    public static final String getVersion() {
        return version;
    }

    public static final void setVersion(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        version = value;
    }
}
