// Stand-in for the vendor's older floating-feature lookup: answers the default, an empty string,
// as stock Android has none of these features.
package com.samsung.android.feature;

public final class FloatingFeature {
    private static final FloatingFeature INSTANCE = new FloatingFeature();

    private FloatingFeature() {
    }

    public static FloatingFeature getInstance() {
        return INSTANCE;
    }

    public String getString(String tag) {
        return SemFloatingFeature.getInstance().getString(tag);
    }
}
