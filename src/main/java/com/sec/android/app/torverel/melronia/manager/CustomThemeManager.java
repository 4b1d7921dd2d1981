/*
 * Checks theme data before it is applied. The theme's resource map must contain the apps
 * background image key.
 */
package com.sec.android.app.torverel.melronia.manager;

import com.sec.android.app.torverel.common.keybox.CustomErrorBox;
import com.sec.android.app.torverel.common.utils.CustomException;
import com.sec.android.app.torverel.melronia.data.CustomTheme;
import com.sec.android.app.torverel.melronia.manager.abst.CustomManager;
import com.sec.android.app.torverel.melronia.setter.AbsCustomDataSetter;

public class CustomThemeManager extends CustomManager {
    public CustomThemeManager(AbsCustomDataSetter melroNia) {
        super(melroNia);
    }

    /**
     * Key that must be present in the theme resource map, or the integrity check fails.
     */
    private static final String APPS_ACTIVITY_BG_KEY = "apps_background_img";
    @Override
    public boolean onCheckIntegrity() {
        CustomTheme customTheme = (CustomTheme)mDataSetter.getCustomData();
        // A missing resource file or map throws a NullPointerException. It is reported as theme
        // partial-data-null, kept apart from the missing-image error.
        try{
            if(!customTheme.getResFile().getMap().containsKey(APPS_ACTIVITY_BG_KEY))
                throw new CustomException(CustomErrorBox.INTEGRITY_CHECK_FAIL_BG_IMAGE_NOT_EXIST);
        }catch(NullPointerException e){
            throw new CustomException(e.getMessage(), CustomErrorBox.INTEGRITY_CHECK_FAIL_THEME_PARTIAL_DATA_NULL);
        }

        return true;
    }
}
