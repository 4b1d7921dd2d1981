/*
 * Picks a helper by the getter's runtime class. A ColorDrawableGetter gets the color helper, a
 * CustomResourceGetter gets the file helper, and anything else gets the default helper.
 */
package com.sec.android.app.torverel.theme.startimagehelper;

import com.sec.android.app.torverel.theme.resourcegetter.ColorDrawableGetter;
import com.sec.android.app.torverel.theme.resourcegetter.CustomResourceGetter;
import com.sec.android.app.torverel.theme.resourcegetter.ImageGetter;

public class StartupImageHelperFactory {
    private StartupImageHelperFactory() {
    }

    public static StartupImageHelper getStartupImageHelper(ImageGetter getter) {
        if (getter instanceof ColorDrawableGetter) {
            return new ColorStartupImageHelper(getter);
        } else if (getter instanceof CustomResourceGetter) {
            return new FileStartupImageHelper(getter);
        }
        // Also reached for a null getter, such as one from ImageGetterFactory, because instanceof
        // is false for null.
        return new DefaultStartupImageHelper();
    }
}
