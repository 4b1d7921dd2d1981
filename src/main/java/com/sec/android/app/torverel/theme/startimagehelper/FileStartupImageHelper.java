/*
 * Applies image files already present in the theme folder for custom-resource themes. It marks
 * that state by storing 1 in start_image_value.
 */
package com.sec.android.app.torverel.theme.startimagehelper;

import com.sec.android.app.torverel.theme.resourcegetter.ImageGetter;
import com.sec.garririo.data.concrete.PreferencesHelper;

public class FileStartupImageHelper extends StartupImageHelper {
    FileStartupImageHelper(ImageGetter getter) {
        super(getter.getThemeName());
    }

    /**
     * Value 1 sets the file image apart from the default helper's 0.
     */
    @Override
    public boolean isValidStartupImage() {
        return PreferencesHelper.getIntPrefs(mContext, "start_image_value", -1) == 1;
    }

    @Override
    public void setStartupImage() {
        // The base method applies the image and saves the dark-mode flag before 1 is stored.
        super.setStartupImage();
        PreferencesHelper.setIntPrefs(mContext, "start_image_value", 1);
    }
}
