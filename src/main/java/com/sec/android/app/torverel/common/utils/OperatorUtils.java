/*
 * Answers region, carrier-code and demo-unit questions using AndroidDevice, a CSC feature and a
 * secure setting. It also swaps string resources for "_jpn" variants when the brand-replacement
 * CSC feature is on. Two static fields cache results. The shop-demo flag is set only by init, so
 * isShopDemo and isSupportKidsWorld see false until init has run. The brand flag is computed on
 * first use and then reused.
 */
package com.sec.android.app.torverel.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.android.feature.SemCscFeature;
import com.sec.garririo.device.concrete.AndroidDevice;

import java.util.Arrays;
import java.util.List;

/**
 * This is about CSC functionality.
 */
public class OperatorUtils {

    private static final String JAPAN_SUFFIX = "_jpn";
    private static final String TYPE_STRING = "string";

    private static final List<String> OPERATORS_CHINA = Arrays.asList("CHZ", "CHN", "CHM", "CHU", "CTC", "CHC");
    private static final List<String> OPERATORS_LDU = Arrays.asList("PAP", "FOP", "LDU");

    /**
     * Three states: -1 means not yet read, 0 means off and 1 means on.
     */
    private static int sReplaceSecBrandAsGalaxy = -1;
    private static boolean sShopDemoState = false;

    public static int getJapanResIdIfNeeded(int resId) {
        int jpnId = 0;
        if (isReplaceSecBrandAsGalaxy()) {
            Resources jpRes = AndroidDevice.getInstance().getContext().getResources();
            // For a resource named "title", this looks up the string "title_jpn" in the app
            // package. getIdentifier returns 0 when no such string exists, so the original id is
            // used.
            String resName = jpRes.getResourceEntryName(resId) + JAPAN_SUFFIX;
            jpnId = jpRes.getIdentifier(resName, TYPE_STRING, "com.sec.android.app.torverel");
        }

        return (jpnId == 0 ? resId : jpnId);
    }

    public static String getJapanStringIfNeeded(int resId) {
        int stringId = getJapanResIdIfNeeded(resId);

        return AndroidDevice.getInstance().getContext().getString(stringId);
    }

    public static void init(Context context) {
        // The secure setting "shopdemo" must equal 1. When it is missing, it defaults to 0,
        // meaning not a demo unit.
        sShopDemoState = Settings.Secure.getInt(context.getContentResolver(), "shopdemo", 0) == 1;
    }

    public static boolean isBrazilModel() {
        return CountryIso.BR.equalsIgnoreCase(AndroidDevice.getInstance().getCountryISOCode());
    }

    public static boolean isChinaMCC() {
        // Matches only when the MCC is exactly "460" or "461".
        return "460".equals(AndroidDevice.getInstance().getMCC())
                || "461".equals(AndroidDevice.getInstance().getMCC());
    }

    public static boolean isChinaModel() {
        return OPERATORS_CHINA.contains(AndroidDevice.getInstance().getCSC());
    }

    public static boolean isLDUModel() {
        return OPERATORS_LDU.contains(AndroidDevice.getInstance().getCSC());
    }

    public static boolean isReplaceSecBrandAsGalaxy() {
        if (sReplaceSecBrandAsGalaxy == -1) {
            String NAME = "CscFeature_Common_ReplaceSecBrandAsGalaxy";
            String value = SemCscFeature.getInstance().getString(NAME);
            // The value must equal "true", ignoring case. A null, empty or any other value caches
            // 0.
            if (!TextUtils.isEmpty(value) && "true".equalsIgnoreCase(value)) {
                sReplaceSecBrandAsGalaxy = 1;
            } else {
                sReplaceSecBrandAsGalaxy = 0;
            }
        }

        return sReplaceSecBrandAsGalaxy == 1;
    }

    public static boolean isShopDemo() {
        return sShopDemoState;
    }

    /** The Korean kids' content (Kids World) is offered in Korea only, never on LDU or shop demo units. */
    public static boolean isSupportKidsWorld() {
        if (isLDUModel() || isShopDemo()) {
            return false;
        }
        return CountryIso.KR.equalsIgnoreCase(AndroidDevice.getInstance().getCountryISOCode());
    }

    public static boolean isSupportGalaxyApps(Context context) {
        // True only when the package has a launch intent, so an app that is installed but has no
        // launcher activity counts as absent.
        boolean checkGalaxyApps = context.getPackageManager().getLaunchIntentForPackage("com.sec.android.app.samsungapps") != null;
        return checkGalaxyApps;
    }

    // Country ISO codes
    private static final class CountryIso {
        private static final String BR = "BR";
        private static final String KR = "KR";
    }

}
