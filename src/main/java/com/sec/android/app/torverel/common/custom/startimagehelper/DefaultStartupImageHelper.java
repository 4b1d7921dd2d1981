/*
 * Built-in startup image variant: it counts as applied while the Theme preference
 * start_image_value is 0, and applying it resets the image through StartupImageUtils and then
 * stores 0.
 */
package com.sec.android.app.torverel.common.custom.startimagehelper;

import android.content.Context;

import com.sec.android.app.torverel.common.utils.StartupImageUtils;
import com.sec.garririo.data.concrete.PreferencesHelper;

public class DefaultStartupImageHelper extends StartupImageHelper {

    DefaultStartupImageHelper() {
        super("default");
    }

    @Override
    public boolean isValidStartupImage() {
        boolean isDefaultStartupImageCondition =
                PreferencesHelper.getInstance().getIntPrefs(
                        "Theme", "start_image_value") == 0;

        return isDefaultStartupImageCondition;
    }

    @Override
    public void setStartupImage(Context context) {
        StartupImageUtils.resetStartupImage(context);
        PreferencesHelper.getInstance().setIntPrefs("Theme", "start_image_value", 0);
    }

    @Override
    boolean isProperDarkModeImage() {
        return true;
    }


}
