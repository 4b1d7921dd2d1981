package com.sec.android.app.torverel.common.custom.startimagehelper;

import android.content.Context;

import com.sec.garririo.data.concrete.PreferencesHelper;

public class FileStartupImageHelper extends StartupImageHelper {

    FileStartupImageHelper() {
        super("custom");
    }

    /**
     * This is the same test as the default helper: valid while start_image_value is 0.
     */
    @Override
    public boolean isValidStartupImage() {
        boolean isFileStartupImageCondition =
                PreferencesHelper.getInstance().getIntPrefs(
                        "Theme", "start_image_value") == 0;

        return isFileStartupImageCondition;
    }

    @Override
    public void setStartupImage(Context context) {
        // Copies the "custom" image and records the current dark mode before storing 0.
        super.setStartupImage(context);
        PreferencesHelper.getInstance().setIntPrefs("Theme", "start_image_value", 0);
    }

}
