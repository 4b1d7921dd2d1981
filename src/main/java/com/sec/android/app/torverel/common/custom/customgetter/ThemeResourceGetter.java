/*
 * Resolves custom theme resources from two places: files under the directory in mPath, laid out as
 * type folders with an optional "-land" variant, and values in the "B2BCustom" preferences keyed
 * by the resource's entry name. The constructor scans the landscape folders once. Later path
 * lookups switch a file to its landscape folder only when its name was found there and the device
 * is in landscape. getResourceFilePath first tries the id's own entry name, then the id that
 * resource resolves to.
 */
package com.sec.android.app.torverel.common.custom.customgetter;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.common.utils.FileUtils;
import com.sec.garririo.data.concrete.PreferencesHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ThemeResourceGetter {
    /**
     * null and -1 are the "no custom value" markers. Opaque white also parses to -1, so a color is
     * known to be absent only when its stored code is null.
     */
    public static final String STRING_NONE = null;
    public static final int VALUE_NONE = -1;

    private static final String PATH_HOME_APP_IMAGE = "/home_app_image/";

    /**
     * sLock guards sTempValue, one TypedValue shared by every instance and overwritten on each
     * lookup, so it must only be read while the lock is held.
     */
    private static final Object sLock = new Object();
    private static TypedValue sTempValue;

    private Resources mRes;
    private String mPath;
    private List<String> mLandscapeResList;

    public ThemeResourceGetter(@NonNull Resources res, @NonNull String path) {
        mRes = res;
        mPath = path;

        mLandscapeResList = new ArrayList<>();
        initLandscapeResList();
    }

    @NonNull
    private String getFilePath(@NonNull Context context, int id, @NonNull CustomFileResourceType resourceType) {
        return getFilePath(context, mRes.getResourceEntryName(id) + resourceType.getFormat(), resourceType);
    }

    @NonNull
    private String getFilePath(@NonNull Context context, @NonNull String fileName,
            @NonNull CustomFileResourceType resourceType) {
        String orientationDir = "";
        String typeName = resourceType.getType();

        // Matching uses the full file name with extension. For example, "icon.png" found in
        // drawable-land on a landscape device gives mPath + "/drawable-land/icon.png"; otherwise
        // the path is mPath + "/drawable/icon.png".
        if (mLandscapeResList.contains(fileName)
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationDir = CustomFileResourceType.LANDSCAPE_SUFFIX;
        }

        return mPath + "/" + typeName + orientationDir + "/" + fileName;
    }

    private int getRealResourceId(int id) {
        synchronized (sLock) {
            if (sTempValue == null) {
                sTempValue = new TypedValue();
            }

            // getValue with resolveRefs true follows references, so resourceId holds the id the
            // lookup ends on rather than the id passed in.
            mRes.getValue(id, sTempValue, true);

            return sTempValue.resourceId;
        }
    }

    private void initLandscapeResList() {
        for (CustomFileResourceType type : CustomFileResourceType.values()) {
            if (type.isSupportOrientation()) {
                File landscapeDir = FileUtils.getFileIfExists(
                        mPath + "/" + type.getType() + CustomFileResourceType.LANDSCAPE_SUFFIX);

                if (landscapeDir != null && landscapeDir.isDirectory()) {
                    // The names stored are bare file names with extensions, the same form
                    // getFilePath checks against.
                    Collections.addAll(mLandscapeResList, landscapeDir.list());
                }
            }
        }
    }

    public Drawable getAppIconDrawable(@NonNull String fileName) {
        return Drawable.createFromPath(getAppIconFileName(fileName));
    }

    public String getAppIconFileName(@NonNull String fileName) {
        return mPath + PATH_HOME_APP_IMAGE + fileName + CustomFileResourceType.DRAWABLE.getFormat();
    }

    public int getColor(int id) {
        final String colorCode =
                PreferencesHelper.getInstance().getStringPref("B2BCustom", mRes.getResourceEntryName(id));

        // Color.parseColor throws IllegalArgumentException for a code it cannot parse. "#FFFFFF"
        // returns -1, the same as VALUE_NONE, so callers test the stored code instead.
        if (colorCode != null) {
            return Color.parseColor(colorCode);
        }

        return VALUE_NONE;
    }

    public Drawable getDrawable(@NonNull Context context, int id) {
        return Drawable.createFromPath(getResourceFilePath(context, id, CustomFileResourceType.DRAWABLE));
    }

    public int getInt(int id) {
        return PreferencesHelper.getInstance().getIntPrefs("B2BCustom", mRes.getResourceEntryName(id));
    }

    public String getJsonFileName(@NonNull Context context, @NonNull String fileName) {
        return getFilePath(context, fileName, CustomFileResourceType.ANIMATION);
    }

    public String getResourceFilePath(@NonNull Context context, int id, @NonNull CustomFileResourceType resourceType) {
        String path = getFilePath(context, id, resourceType);

        // If no file exists under the id's own entry name, the path is rebuilt from the resolved
        // id's entry name. That path is returned even if it does not exist either, so callers
        // still check for the file.
        if (FileUtils.getFileIfExists(path) == null) {
            int tempId = getRealResourceId(id);

            path = getFilePath(context, tempId, resourceType);
        }

        return path;
    }

    public String getString(int id) {
        return PreferencesHelper.getInstance().getStringPref("B2BCustom", mRes.getResourceEntryName(id));
    }

    public String getURL() {
        return PreferencesHelper.getInstance().getStringPref("B2BCustom", "url_array");
    }
}
