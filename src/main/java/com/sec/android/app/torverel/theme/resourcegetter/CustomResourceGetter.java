/*
 * Serves custom theme values. Colors, ints and strings are read from the "B2BCustom" preferences,
 * using the resource's entry name as the key. App icons and animation JSON paths are built under
 * the theme directory that FileImageGetter sets up.
 */
package com.sec.android.app.torverel.theme.resourcegetter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.sec.garririo.data.concrete.PreferencesHelper;

public class CustomResourceGetter extends FileImageGetter {
    /**
     * Returned by getColor when no color string is stored under the entry name.
     */
    public static final int VALUE_NONE = -1;
    private static final String PATH_HOME_APP_IMAGE = "/home_app_image/";

    public CustomResourceGetter(Resources res, String resPackageName) {
        super(res, resPackageName);
    }

    public Drawable getAppIconDrawable(String appId) {
        String path = getAppIconFileName(appId);
        return Drawable.createFromPath(path);
    }

    /**
     * For app id "x", gives {mPath}/home_app_image/x.png, because DRAWABLE's format is ".png". No
     * "-land" variant is considered here.
     */
    private String getAppIconFileName(String pkgName) {
        return mPath + PATH_HOME_APP_IMAGE + pkgName + ThemeResourceType.DRAWABLE.getFormat();
    }

    public int getColor(int resId) {
        String resName = mRes.getResourceEntryName(resId);
        String strColor = PreferencesHelper.getInstance().getStringPref("B2BCustom", resName);

        if (strColor != null) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such
            // as a missing '#' prefix.
            return Color.parseColor(strColor);
        } else {
            return VALUE_NONE;
        }
    }

    public int getInt(int resId) {
        String resName = mRes.getResourceEntryName(resId);
        return PreferencesHelper.getInstance().getIntPrefs("B2BCustom", resName);
    }

    /**
     * fileName is used as given, so the caller must include the ".json" extension. The directory
     * is "animation".
     */
    public String getJsonFileName(Context context, String fileName) {
        return getFilePath(context, fileName, ThemeResourceType.ANIMATION);
    }

    public String getString(int resId) {
        String resName = mRes.getResourceEntryName(resId);
        return PreferencesHelper.getInstance().getStringPref("B2BCustom", resName);
    }

    public String getURL(String key) {
        return PreferencesHelper.getInstance().getStringPref("B2BCustom", key);
    }
}
