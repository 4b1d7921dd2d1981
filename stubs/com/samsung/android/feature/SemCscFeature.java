// Stand-in for the vendor's CSC (country/carrier customisation) feature lookup. Stock Android has
// no CSC, so every lookup answers its default, an empty string.
package com.samsung.android.feature;

public final class SemCscFeature {
    private static final SemCscFeature INSTANCE = new SemCscFeature();

    private SemCscFeature() {
    }

    public static SemCscFeature getInstance() {
        return INSTANCE;
    }

    public String getString(String tag) {
        return "";
    }
}
