/*
 * Maps a ThemeBox type to a getter. Type 2 yields a ColorDrawableGetter. Any other type returns
 * null, which StartupImageHelperFactory turns into the default helper.
 */
package com.sec.android.app.torverel.theme.resourcegetter;

import android.content.res.Resources;

import com.sec.android.app.torverel.common.keybox.ThemeBox;

public class ImageGetterFactory {
    private ImageGetterFactory() {
    }

    public static ImageGetter createImageGetter(Resources res, ThemeBox themeBox) {
        switch (themeBox.getType()) {
            case 2:
                return new ColorDrawableGetter(res, themeBox.getThemeName());
        }

        return null;
    }
}
