package com.sec.android.app.torverel.common.custom.customgetter;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sec.android.app.torverel.common.custom.melronia.utils.CustomException;
import com.sec.android.app.torverel.common.keybox.CustomErrorBox;
import com.sec.garririo.device.concrete.AndroidDevice;

import java.io.IOException;
import java.io.InputStream;

/**
 * Each constant holds a custom folder name, where the packaged copy lives ("drawable" resources or
 * "assets"), a file extension, and whether "-land" variants are used. Only DRAWABLE supports
 * orientation.
 */
public enum  CustomFileResourceType {
    DRAWABLE("drawable", "drawable", ".png", true),
    ANIMATION("animation", "assets", ".json", false),
    VIDEO("video", "assets", ".mp4", false);

    private static final String ASSETS = "assets";
    private static final String TABLET_SUFFIX = "_tablet";
    public static final String LANDSCAPE_SUFFIX = "-land";
    private static final int INVALID_RES_ID = 0;
    /**
     * Read once when the enum is first loaded. A later change in device form factor is not seen.
     */
    private static final boolean IS_TABLET = AndroidDevice.getInstance().isTablet();

    private String mType;
    private String mResourcePath;
    private String mFormat;
    private boolean mSupportOrientation;

    CustomFileResourceType(String type, String resourcePath, String format, boolean isSupportOrientation) {
        mType = type;
        mResourcePath = resourcePath;
        mFormat = format;
        mSupportOrientation = isSupportOrientation;
    }

    /**
     * Get the Custom File Resource type
     *
     * @param type of file type as string
     * @return file resource Type , else return null if no type matches
     */

    public static CustomFileResourceType getCustomFileResourceType(@NonNull String type) {
        // The match is exact and case-sensitive. Unknown names return null.
        for (CustomFileResourceType resourceType : CustomFileResourceType.values()) {
            if (type.equals(resourceType.mType)) {
                return resourceType;
            }
        }

        return null;
    }

    private int getTabletResourceIdIfNeeded(@NonNull Resources res, @NonNull String name, @NonNull String defType) {
        // On tablets "<name>_tablet" is tried first. On phones INVALID_RES_ID makes getResourceId
        // use the plain name.
        return IS_TABLET ? res.getIdentifier(name + TABLET_SUFFIX, mResourcePath, defType) : INVALID_RES_ID;
    }

    /**
     * Get the File size
     *
     * @param res is of resource type
     * @param name of the type string
     * @param defType is of string type
     * @return Long file Size, 0L if the asset manager is unavailable.
     */

    public long getFileSize(@NonNull Resources res, @NonNull String name, @NonNull String defType) {
        long size;

        try {
            // Asset-backed types are opened by file name plus extension (for example "intro" +
            // ".json"). DRAWABLE goes through the resource id.
            if (ASSETS.equals(mResourcePath)) {
                AssetManager assetManager = res.getAssets();

                // Asset size comes from available() on a freshly opened stream. When there is no
                // AssetManager the size is 0.
                if (assetManager != null) {
                    try (InputStream stream = assetManager.open(name + mFormat)) {
                        size = stream.available();
                    }
                } else {
                    size = 0;
                }
            } else {
                try (AssetFileDescriptor fd = res.openRawResourceFd(getResourceId(res, name, defType))) {
                    size = fd.getDeclaredLength();
                }
            }
            return size;
        } catch (Exception e) {
            // Every failure, including an id that does not resolve, is rethrown as CustomException
            // with COPY_FAIL.
            throw new CustomException("getFileSize() name : " + name + " msg : " + e.getMessage(),
                    CustomErrorBox.COPY_FAIL);
        }
    }

    /**
     * Get the File size of the landscape resource
     *
     * @param res is of resource type
     * @param name of the type string
     * @param defType is of string type
     * @return Long file Size, 0L if no landscape resource exists.
     */
    public long getFileSizeIfLandscapeExist(@NonNull Resources res, @NonNull String name, @NonNull String defType) {
        AssetFileDescriptor fd = null;

        try {
            // Types without orientation support always report 0 here.
            if (mSupportOrientation) {
                int resourceId = getResourceId(res, name, defType);

                if (isLandscapeResource(res, resourceId)) {
                    fd = res.openRawResourceFd(resourceId);
                }
            }

            return fd == null ? 0 : fd.getLength();
        } catch (Exception e) {
            throw new CustomException("getFileSizeIfLandscapeExist() name : " + name + " msg : " + e.getMessage(),
                    CustomErrorBox.COPY_FAIL);
        } finally {
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException ignored) {
                    // Nothing more to release.
                }
            }
        }
    }

    public String getFormat() {
        return mFormat;
    }

    /**
     * Get Input Stream from a specific file
     *
     * @param res is of resource type
     * @param name is of string file name
     * @param defType is of string file type
     * @return input stream , else returns null if the asset manager is unavailable
     */

    public InputStream getInputStream(@NonNull Resources res, @NonNull String name, @NonNull String defType) {
        InputStream inputStream;

        try {
            if (ASSETS.equals(mResourcePath)) {
                AssetManager assetManager = res.getAssets();

                inputStream = assetManager != null ? assetManager.open(name + mFormat) : null;
            } else {
                inputStream = res.openRawResource(getResourceId(res, name, defType));
            }
            return inputStream;
        } catch (Exception e) {
            throw new CustomException("getInputStream() name : " + name + " msg : " + e.getMessage(),
                    CustomErrorBox.COPY_FAIL);
        }
    }

    /**
     * Get Input Stream from a specific landscape file
     *
     * @param res is of resource type
     * @param name is of string file name
     * @param defType is of string file type
     * @return input stream , else returns null if no landscape resource exists
     */
    @Nullable
    public InputStream getInputStreamIfLandscapeExist(@NonNull Resources res, @NonNull String name,
            @NonNull String defType) {
        try {
            if (mSupportOrientation) {
                int resourceId = getResourceId(res, name, defType);

                if (isLandscapeResource(res, resourceId)) {
                    return res.openRawResource(resourceId);
                }
            }

            return null;
        } catch (Exception e) {
            throw new CustomException("getInputStreamIfLandscapeExist() name : " + name + " msg : " + e.getMessage(),
                    CustomErrorBox.COPY_FAIL);
        }
    }

    /**
     * Get the Resource Id of a given file name
     *
     * @param res is of resource type
     * @param name is of string file name
     * @param defType is of string file type
     * @return int resource id of the file
     */

    public int getResourceId(@NonNull Resources res, @NonNull String name, @NonNull String defType) {
        // getIdentifier takes (name, type, package). defType is therefore passed as the package
        // name, and mResourcePath as the resource type.
        int id = getTabletResourceIdIfNeeded(res, name, defType);

        if (id == INVALID_RES_ID) {
            // getIdentifier returns 0 when nothing matches. Callers opening that id then fail,
            // which becomes a CustomException.
            id = res.getIdentifier(name, mResourcePath, defType);
        }

        return id;
    }

    /**
     * Get the Resource type
     *
     * @return string file type
     */

    public String getType() {
        return mType;
    }

    /**
     * True only when the file picked for the current configuration lies in a "-land" folder, for
     * example "res/drawable-land-xhdpi/bg.png". Id 0 is never landscape.
     */
    boolean isLandscapeResource(@NonNull Resources resources, int resourceId) {
        if (resourceId == 0) {
            return false;
        }

        TypedValue typedValue = new TypedValue();

        // resolveRefs is true, so an alias reports the path of the file it finally points to.
        resources.getValue(resourceId, typedValue, true);

        return typedValue.string.toString().contains(LANDSCAPE_SUFFIX);
    }

    /**
     * Get the Orientation support
     *
     * @return boolean true or false
     */

    public boolean isSupportOrientation() {
        return mSupportOrientation;
    }
}
