/*
 * Base for startup image variants, each keyed by a theme name used as a folder under
 * StartupImageUtils.ROOT_PATH. setStartupImageIfNeeded reapplies the image when the subclass
 * validity check fails or the dark mode saved at the last apply differs from the current one.
 */
package com.sec.android.app.torverel.common.custom.startimagehelper;

import android.content.Context;

import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.common.utils.StartupImageUtils;
import com.sec.garririo.data.concrete.PreferencesHelper;

public abstract class StartupImageHelper {

    String mThemeName;

    StartupImageHelper(String themeName) {
        mThemeName = themeName;
    }

    String getStartupImageFilePath() {
        return StartupImageUtils.ROOT_PATH + mThemeName + "/";
    }

    abstract boolean isValidStartupImage();

    boolean isProperDarkModeImage() {
        return DisplayUtils.isDarkMode() == PreferencesHelper.getInstance().getBooleanPrefs("Theme", "dark_mode");
    }

    public void setStartupImage(Context context) {
        StartupImageUtils.setStartupImage(context, mThemeName);
        // Saved after applying, so the next isProperDarkModeImage compares against the mode that
        // was in effect at this apply.
        PreferencesHelper.getInstance().setBooleanPrefs("Theme", "dark_mode", DisplayUtils.isDarkMode());
    }

    public void setStartupImageIfNeeded(Context context) {
        if (!isValidStartupImage() || !isProperDarkModeImage()) {
            setStartupImage(context);
        }
    }

}
