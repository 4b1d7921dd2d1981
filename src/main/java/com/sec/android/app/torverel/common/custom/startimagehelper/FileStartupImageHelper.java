package com.sec.android.app.torverel.common.custom.startimagehelper;

import android.content.Context;

import com.sec.garririo.data.concrete.PreferencesHelper;

public class FileStartupImageHelper extends StartupImageHelper {

    FileStartupImageHelper() {
        super("custom");
    }

    /**
     * Valid while start_image_value is 1. The default helper stores 0, so a switch between the
     * two always applies the new image.
     */
    @Override
    public boolean isValidStartupImage() {
        boolean isFileStartupImageCondition =
                PreferencesHelper.getInstance().getIntPrefs(
                        "Theme", "start_image_value") == 1;

        return isFileStartupImageCondition;
    }

    @Override
    public void setStartupImage(Context context) {
        // Copies the "custom" image and records the current dark mode before storing 1.
        super.setStartupImage(context);
        PreferencesHelper.getInstance().setIntPrefs("Theme", "start_image_value", 1);
    }

}
