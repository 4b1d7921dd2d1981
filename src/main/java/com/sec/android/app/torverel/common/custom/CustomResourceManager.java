package com.sec.android.app.torverel.common.custom;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.common.custom.customgetter.CustomFileResourceType;
import com.sec.android.app.torverel.common.custom.customgetter.ThemeResourceGetter;
import com.sec.android.app.torverel.common.custom.startimagehelper.StartupImageHelperFactory;
import com.sec.android.app.torverel.common.utils.BitmapUtils;
import com.sec.android.app.torverel.common.utils.FileUtils;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * CustomResourceManager provides custom theme resources, falling back to the default application resources
 */
public class CustomResourceManager {
    private static final String TAG = CustomResourceManager.class.getSimpleName();

    private static volatile CustomResourceManager sInstance = null;

    private ThemeResourceGetter mResourceGetter;

    private static final String URL_EXTRA_FORMAT = "{version: %s, allowed: [%s]}";
    private static final String URL_REMOVE = "remove";

    /**
     * Custom theming is on only if "<dataDir>/custom" exists when this instance is built. The
     * instance is created once per process, so a folder made later is not seen and the getter
     * stays null.
     */
    private CustomResourceManager(@NonNull Context context) {
        mResourceGetter = null;

        String path = context.getApplicationInfo().dataDir + "/custom";
        if (FileUtils.isFileExists(path)) {
            mResourceGetter = new ThemeResourceGetter(context.getResources(), path);

            KidsLog.i(TAG, "CustomResourceManager mResourceGetter is created");
        }
    }

    private boolean checkValidBoolean(@Nullable String value) {
        return "true".equals(value) || "false".equals(value);
    }

    /**
     * Double-checked locking. sInstance is volatile, so other threads never see a half-built
     * instance.
     */
    public static CustomResourceManager getInstance() {
        if (sInstance == null) {
            synchronized (CustomResourceManager.class) {
                if (sInstance == null) {
                    sInstance = new CustomResourceManager(AndroidDevice.getInstance().getContext());
                }
            }
        }

        if (sInstance == null) {
            throw new IllegalArgumentException("CustomResourceManager is not initiated!");
        }

        return sInstance;
    }

    /**
     * Returns null when there is no AssetManager or when the asset cannot be opened or read. An
     * IOException is logged, not thrown.
     */
    @Nullable
    private String getJsonStringFromAsset(@NonNull Context context, @NonNull String fileName) {
        AssetManager assetManager = context.getAssets();

        if (assetManager == null) {
            KidsLog.w(TAG, "getJsonStringFromAsset() assetManager is null");

            return null;
        }

        try (InputStream inputStream = assetManager.open(fileName)) {
            return new String(FileUtils.readBytes(inputStream), StandardCharsets.UTF_8);
        } catch (IOException e) {
            KidsLog.w(TAG, "getJsonStringFromAsset : " + e.getMessage());
        }

        return null;
    }

    public void clearTextShadow(@NonNull TextView view) {
        // A zero radius removes the shadow layer; the offsets and color then have no effect.
        view.setShadowLayer(0, 0, 0, 0);
    }

    /**
     * Get the AppIcon Drawable
     *
     * @param fileName is of string type
     * @return drawable AppIcon
     */
    @Nullable
    public Drawable getAppIconDrawable(@NonNull String fileName) {
        return mResourceGetter != null ? mResourceGetter.getAppIconDrawable(fileName) : null;
    }

    /**
     * Get the Boolean value
     *
     * @param context is of Context type
     * @param id is of resource id
     * @return boolean value if the value is true or false else it will call default getBoolean() function.
     */
    public boolean getBoolean(@NonNull Context context, int id) {
        // STRING_NONE is null, so without a custom getter the value stays null and the packaged
        // resource is used.
        String value = ThemeResourceGetter.STRING_NONE;

        if (mResourceGetter != null) {
            value = mResourceGetter.getString(id);

            if (value != null) {
                // Lower-cased so that "TRUE" or "False" still count as valid values.
                value = value.toLowerCase(Locale.getDefault());
            }
        }

        // Any other text, including null or an empty string, falls back to the packaged boolean.
        if (!checkValidBoolean(value)) {
            return context.getResources().getBoolean(id);
        }

        return "true".equals(value);
    }

    /**
     * Returns bitmap based on resource.
     *
     * @param context is of Context type
     * @param resourceId is of resource id
     * @return bitmap object of the  resource.
     */
    @Nullable
    public Bitmap getClipArtBitmap(@NonNull Context context, int resourceId) {
        final String clipArtPath = getClipArtPath(context, resourceId);

        // The "@" prefix is the marker getClipArtPath uses when no custom file exists. Everything
        // after it is the decimal resource id.
        if (clipArtPath.startsWith("@")) {
            return BitmapUtils.decodeBitmap(context.getResources(), Integer.parseInt(clipArtPath.substring(1)), 0);
        }

        return BitmapUtils.decodeBitmap(context, clipArtPath, 0);
    }

    /**
     * Returns clipArt path based on resource id.
     *
     * @param context is of Context type
     * @param id is of resource id
     * @return filepath of the clipArt, else "@" followed by the resource id.
     */
    @NonNull
    public String getClipArtPath(@NonNull Context context, int id) {
        String clipArtPath = null;

        if (mResourceGetter != null) {
            String imagePath = mResourceGetter.getResourceFilePath(context, id, CustomFileResourceType.DRAWABLE);

            if (FileUtils.isFileExists(imagePath)) {
                clipArtPath = imagePath;
            }
        }

        // Uri.parse(...).getPath() reduces the path to its path part. The fallback for id
        // 0x7f080001 is "@2131230721".
        return clipArtPath != null ? Uri.parse(clipArtPath).getPath() : "@" + id;
    }

    /**
     * Get the color based on resource id
     *
     * @param context is of Context type
     * @param id is of resource id
     * @return color value if exist in custom location else get the color from default file
     */
    public int getColor(@NonNull Context context, int id) {
        // Without a stored color code the packaged color is used. The code is tested, not the
        // parsed value, because opaque white parses to -1, the same as VALUE_NONE.
        String colorCode = mResourceGetter != null ? mResourceGetter.getString(id) : ThemeResourceGetter.STRING_NONE;

        return colorCode == ThemeResourceGetter.STRING_NONE ? context.getColor(id) : mResourceGetter.getColor(id);
    }

    /**
     * Returns a default resource Uri based on specific Resources and id.
     *
     * @param resources Resources referenced by your application
     * @param resourceId The resource id.
     *
     * @return a default resource Uri.
     */
    @VisibleForTesting
    @NonNull
    Uri getDefaultResourceUri(@NonNull Resources resources, int resourceId) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(resources.getResourcePackageName(resourceId))
                .appendPath(resources.getResourceTypeName(resourceId))
                .appendPath(resources.getResourceEntryName(resourceId))
                .build();
    }

    /**
     * Get the Drawable based on resource id
     *
     * @param context is of Context type
     * @param id is of resource id
     * @return drawable from the custom location else return the drawable from the default location
     */
    @Nullable
    public Drawable getDrawable(@NonNull Context context, int id) {
        Drawable resDrawable = null;

        if (mResourceGetter != null) {
            resDrawable = mResourceGetter.getDrawable(context, id);
        }

        return resDrawable != null ? resDrawable : context.getDrawable(id);
    }

    /**
     * Get the json file string from Json file
     *
     * @param context is of Context type
     * @param animFileName is the json file name
     * @return json string from custom folder if exists, if not try getting it from assets
     *
     * It first checks json file exist in custom folder, if exist it get the string from json,
     * if not it checks for asset folder for the json file.
     */
    @Nullable
    public String getJsonString(@NonNull Context context, @NonNull String animFileName) {
        // Any IOException while opening or reading the custom JSON falls through to the asset copy
        // of the same name.
        if (mResourceGetter != null) {
            try (InputStream inputStream = FileUtils
                    .getFileInputStream(mResourceGetter.getJsonFileName(context, animFileName))) {
                return new String(FileUtils.readBytes(inputStream), StandardCharsets.UTF_8);
            } catch (IOException e) {
                KidsLog.w(TAG, "getJsonString InputStream : " + e.getMessage());
            }
        }

        return getJsonStringFromAsset(context, animFileName);
    }

    /**
     * Get the Resource Uri from drawable
     *
     * @param context is of Context type
     * @param resourceId is of resource id
     * @param resourceType is of resource file type
     * @return Uri from custom folder if exists, if not try getting it from default resource location
     */
    @NonNull
    public Uri getResourceUri(@NonNull Context context, int resourceId, @NonNull CustomFileResourceType resourceType) {
        Resources resources = context.getResources();
        String resultFilePath = null;

        if (mResourceGetter != null) {
            String filePath = mResourceGetter.getResourceFilePath(context, resourceId, resourceType);

            // Only a custom file that actually exists on disk is used. Otherwise the packaged
            // resource URI is returned.
            if (FileUtils.isFileExists(filePath)) {
                resultFilePath = filePath;
            }
        }

        return resultFilePath != null ? Uri.parse(resultFilePath) : getDefaultResourceUri(resources, resourceId);
    }

    /**
     * Get the string from the resource id
     *
     * @param context is of Context type
     * @param id is of resource id
     * @return string from custom location if exists, else try getting it from
     * default resource location
     */
    @NonNull
    public String getString(@NonNull Context context, int id) {
        String result = ThemeResourceGetter.STRING_NONE;

        if (mResourceGetter != null) {
            result = mResourceGetter.getString(id);
        }

        // A null custom string, including the no-getter case, falls back to the packaged string.
        return result != null ? result : context.getString(id);
    }

    /**
     * Get URL string from resource
     *
     * @return String with the custom SDK version and the allowed urls, where the urls are empty if tagged as
     * "remove", else return null if no url is set.
     */
    @Nullable
    public String getURL() {
        String result = ThemeResourceGetter.STRING_NONE;

        if (mResourceGetter != null) {
            result = mResourceGetter.getURL();
        }

        // A null or empty stored URL list gives null, not an empty list.
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        String version = PreferencesHelper.getInstance().getStringPref("B2BCustom", "custom_sdk_version");

        // With version "2", stored "x" gives "{version: 2, allowed: [x]}". "remove" in any case
        // gives "{version: 2, allowed: []}".
        return String.format(Locale.ENGLISH, URL_EXTRA_FORMAT, version,
                URL_REMOVE.equalsIgnoreCase(result) ? "" : result);
    }

    /**
     * Check if the requested drawable exist in custom folder
     *
     * @param context is of Context type
     * @param id is of resource id
     * @return true if the drawable exist
     */
    public boolean isDrawableExist(@NonNull Context context, int id) {
        // Decodes the whole custom file only to test that it exists and can be decoded.
        return mResourceGetter != null && mResourceGetter.getDrawable(context, id) != null;
    }

    public void setStartupImageIfNeeded(@NonNull Context context) {
        // Passes a null getter when there is no custom folder.
        StartupImageHelperFactory.getStartupImageHelper(mResourceGetter).setStartupImageIfNeeded(context);
    }
}
