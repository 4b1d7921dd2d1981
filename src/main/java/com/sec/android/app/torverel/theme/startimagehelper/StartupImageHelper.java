/*
 * Base class for startup image helpers. It holds the theme name and the app context from
 * AndroidDevice. setStartupImageIfNeeded reapplies the image when the subclass reports a stale
 * stored value, or when the current dark mode differs from the "dark_mode" preference. The base
 * setStartupImage applies the image from the theme folder and records the current dark mode, so
 * the next dark-mode check passes.
 */
package com.sec.android.app.torverel.theme.startimagehelper;

import android.content.Context;

import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.common.utils.StartupImageUtils;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.device.concrete.AndroidDevice;

public abstract class StartupImageHelper {
    String mThemeName;
    Context mContext;

    StartupImageHelper(String themeName) {
        mThemeName = themeName;
        mContext = AndroidDevice.getInstance().getContext();
    }

    String getStartupImageFilePath() {
        // The trailing slash lets ColorStartupImageHelper append the color value directly, for
        // example ROOT_PATH + "blue/".
        return StartupImageUtils.ROOT_PATH + mThemeName + "/";
    }

    abstract boolean isValidStartupImage();

    boolean isProperDarkModeImage() {
        return DisplayUtils.isDarkMode() == PreferencesHelper.getBooleanPrefs(mContext, "dark_mode");
    }

    public void setStartupImage() {
        StartupImageUtils.setStartupImage(mContext, mThemeName);
        PreferencesHelper.setBooleanPrefs(mContext, "dark_mode", DisplayUtils.isDarkMode());
    }

    public void setStartupImageIfNeeded() {
        // The dark-mode check runs only when the value check passes.
        if (!isValidStartupImage() || !isProperDarkModeImage()) {
            setStartupImage();
        }
    }
}
