// Stand-in for the vendor's floating-feature lookup (device features fixed at build time).
// Stock Android has none of these features, so every lookup answers its default.
package com.samsung.android.feature;

public final class SemFloatingFeature {
    private static final SemFloatingFeature INSTANCE = new SemFloatingFeature();

    private SemFloatingFeature() {
    }

    public static SemFloatingFeature getInstance() {
        return INSTANCE;
    }

    public String getString(String tag) {
        return getString(tag, "");
    }

    public String getString(String tag, String defaultValue) {
        return defaultValue;
    }

    public boolean getBoolean(String tag) {
        return false;
    }
}
