/*
 * Resets to the default startup image under the name "default" and stores 0 in start_image_value.
 */
package com.sec.android.app.torverel.theme.startimagehelper;

import com.sec.android.app.torverel.common.utils.StartupImageUtils;
import com.sec.garririo.data.concrete.PreferencesHelper;

public class DefaultStartupImageHelper extends StartupImageHelper {
    DefaultStartupImageHelper() {
        super("default");
    }

    /**
     * Always true, so only the stored value decides whether setStartupImageIfNeeded resets the
     * image.
     */
    @Override
    boolean isProperDarkModeImage() {
        return true;
    }

    @Override
    public boolean isValidStartupImage() {
        // The unset default of -1 makes the first check fail.
        return PreferencesHelper.getIntPrefs(mContext, "start_image_value", -1) == 0;
    }

    @Override
    public void setStartupImage() {
        StartupImageUtils.resetStartupImage(mContext);
        PreferencesHelper.setIntPrefs(mContext, "start_image_value", 0);
    }
}
