/*
 * Picks the image variant: a non-null ThemeResourceGetter yields a FileStartupImageHelper and null
 * yields a DefaultStartupImageHelper, with a new instance on each call.
 */
package com.sec.android.app.torverel.common.custom.startimagehelper;

import com.sec.android.app.torverel.common.custom.customgetter.ThemeResourceGetter;

public class StartupImageHelperFactory {

    private StartupImageHelperFactory() {
    }

    public static StartupImageHelper getStartupImageHelper(ThemeResourceGetter themeResourceGetter) {
        boolean isServerPack = themeResourceGetter != null;

        if (isServerPack) {
            return new FileStartupImageHelper();
        }

        return new DefaultStartupImageHelper();
    }

}
