package com.sec.android.app.torverel.melronia.setter;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.TypedValue;

import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.sec.android.app.torverel.common.keybox.CustomErrorBox;
import com.sec.android.app.torverel.common.keybox.ThemeBox;
import com.sec.android.app.torverel.common.utils.CustomException;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.common.utils.FileUtils;
import com.sec.android.app.torverel.common.utils.KidsLogCustom;
import com.sec.android.app.torverel.common.utils.StartupImageUtils;
import com.sec.android.app.torverel.common.utils.TimeUtils;
import com.sec.android.app.torverel.melronia.data.CustomData;
import com.sec.android.app.torverel.melronia.data.CustomTheme;
import com.sec.android.app.torverel.melronia.data.resources.CustomFileResource;
import com.sec.android.app.torverel.melronia.utils.CustomResourceCopyUtils;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.device.concrete.AndroidDevice;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Class for custom theme setter
 * It changes files and values
 */
public class CustomThemeSetter extends AbsCustomDataSetter {
    private static final String TAG = CustomThemeSetter.class.getSimpleName();

    private static final String APPS_ACTIVITY_BG_KEY = "apps_background_img";
    private static final String CUSTOM_RES_NAME_FILE = "custom_resource_name.json";
    /**
     * This is the total number of attempts, not extra retries. Copy and check run at most twice.
     */
    private static final int COPY_RETRY = 2;

    private String mPackageName;
    private HashMap<String, String> mResourceNameMap;
    private Context mContext;

    /**
     * CustomThemeSetter constructor
     *
     * @param data Custom data
     */
    public CustomThemeSetter(CustomData data) {
        super(data);
    }

    /**
     * Check file resources if they are saved correctly
     * return boolean
     *
     * @return false resources is not valid
     */
    private boolean checkFileResources() {
        // The custom package is loaded twice, with the orientation forced each time, so the same
        // names resolve to their portrait and landscape variants separately.
        Resources normalResources = CustomResourceCopyUtils.getResourceForCustomWithOrientation(mContext, mPackageName,
                Configuration.ORIENTATION_PORTRAIT);
        Resources landResources = CustomResourceCopyUtils.getResourceForCustomWithOrientation(mContext, mPackageName,
                Configuration.ORIENTATION_LANDSCAPE);

        CustomTheme customTheme = (CustomTheme) mData;
        if (mResourceNameMap == null) {
            return false;
        }
        // Only names in the resource name map are checked. Names with no matching resFile entry
        // are skipped here and in copying alike.
        for (Map.Entry<String, String> entry : mResourceNameMap.entrySet()) {
            CustomFileResource.ResourceData resData = customTheme.getResFile().getMap().get(entry.getKey());
            if (resData == null) {
                continue;
            }

            String rawResourceName = getRawResourceName(resData, entry.getValue());
            // Both orientations must match. The first mismatch fails the whole check, and
            // copyResources then makes another attempt.
            if (!compareFileResourceWithOrientation(resData, normalResources, rawResourceName) ||
                    (landResources != null
                            && !compareFileResourceWithOrientation(resData, landResources, rawResourceName))) {
                return false;
            }
        }

        KidsLogCustom.i(TAG, "checkFileResources() Success");
        return true;
    }

    /**
     * Compare custom file resource with target resources(orientation included) and file size
     *
     * @param resData           Custom file resource
     * @param resources         Resources of target resource
     * @param customResFileName Resource name
     * @return false if custom file resource and destination file have different size
     */
    private boolean compareFileResourceWithOrientation(CustomFileResource.ResourceData resData, Resources resources,
                                                       String customResFileName) {
        long fileSize = getFileSize(resData, resources);

        // A size of 0 also comes back for a data type that CustomResourceType does not know.
        if (fileSize == 0) { // landscape resource doesn't exist. it is valid case.
            return true;
        }
        // The destination is the type directory, plus "-land" for landscape Resources. For
        // example, "drawable" becomes "drawable-land".
        return CustomResourceCopyUtils.checkResource(fileSize, getDirectroyName(resData, resources),
                customResFileName);
    }

    /**
     * Copy file resources into assets directory from resources
     * Resource for copy can be come from different type(drawable, assets)
     */
    private void copyFileResource() {
        Resources normalResources = CustomResourceCopyUtils.getResourceForCustomWithOrientation(mContext, mPackageName,
                Configuration.ORIENTATION_PORTRAIT);
        Resources landResources = CustomResourceCopyUtils.getResourceForCustomWithOrientation(mContext, mPackageName,
                Configuration.ORIENTATION_LANDSCAPE);

        // Without portrait Resources nothing is copied, and the name map is not loaded.
        if (normalResources != null) {
            // The map is loaded again on each attempt and replaces the previous one.
            loadResourceNameMap();
            copyFileResource(normalResources, landResources);
        }
    }

    /**
     * Copy all custom resource and starting image from custom package into local kids apps' asset directory
     *
     * @param normalResources   Portrait resource
     * @param landscapeResource Landscape resource
     */
    private void copyFileResource(Resources normalResources, Resources landscapeResource) {
        CustomTheme customTheme = (CustomTheme) mData;
        mResourceNameMap.forEach((originName, customName) -> {
            CustomFileResource.ResourceData resData = customTheme.getResFile().getMap().get(originName);
            if (resData != null) {
                String rawResourceName = getRawResourceName(resData, customName);

                // Landscape is copied only after portrait succeeded. A failed portrait copy skips
                // landscape for that entry.
                if (copyFileResourceWithOrientation(resData, normalResources, rawResourceName)
                        && landscapeResource != null) {
                    copyFileResourceWithOrientation(resData, landscapeResource, rawResourceName);
                }
            }
        });

        // The startup image is copied after all files, on every attempt. Its failures throw
        // instead of returning false, so they end the retry loop.
        copyStartupImage(normalResources, landscapeResource);
    }

    /**
     * Copy all custom resource into local kids apps' asset directory with target resource
     * Orientation is considered for landscape resource
     *
     * @param resData           Custom file resource
     * @param resources         Resources of target file resource
     * @param customResFileName Resource name
     * @return false if input stream get error case
     */
    @SuppressWarnings("PMD.AvoidFileStream")
    private boolean copyFileResourceWithOrientation(CustomFileResource.ResourceData resData, Resources resources,
                                                    String customResFileName) {
        // try-with-resources closes the stream even when copyResource throws, and it skips closing
        // when the stream is null.
        try (InputStream inputStream = getInputStream(resData, resources)) {
            if (inputStream == null) {
                // Null means there is no landscape file or the data type is unknown. It counts as
                // "not copied".
                return false;
            }

            KidsLogCustom.i(TAG, "copyFileResource : " + customResFileName + "  size: " + inputStream.available());

            CustomResourceCopyUtils.copyResource(inputStream, getDirectroyName(resData, resources), customResFileName);
        } catch (IOException e) {
            KidsLogCustom.w(TAG, "copyFileResourceWithOrientation ", e);
            return false;
        }

        return true;
    }

    /**
     * Do copy file resources itself. If copying is failed, retry it, trying up to two times in total.
     *
     * @return true on success, false on failed
     */
    private boolean copyResources() {
        long startTime = SystemClock.elapsedRealtime();

        // The package name must be set before any lookup below, since all of them resolve against
        // it.
        mPackageName = CustomUtils.getCustomPackageName();

        // Create directories for types to save resources(drawable, drawable-land, etc)
        makeTypeDirectories();

        // Copy value resources
        copyValueResource();

        boolean result = false;
        // Directories and value resources are handled once. Only the file copy and its check
        // repeat.
        for (int i = 0; i < COPY_RETRY; i++) {
            // Copy file resources
            copyFileResource();

            if (checkFileResources()) {
                result = true;
                break;
            }
        }

        KidsLogCustom.d(TAG, "total used time : " + TimeUtils.getElapseSz(startTime));

        return result;
    }

    /**
     * Copy starting image of custom theme
     *
     * @param orientation Orientation of target resource
     * @param resources   Resources of target resource
     * @param resource    Resource id
     */
    private void copyStartingImageWithOrientation(int orientation, Resources resources, int resource) {
        Bitmap bitmap;
        boolean isCopySuccess;
        try (InputStream inputStream = resources.openRawResource(resource)) {
            bitmap = BitmapFactory.decodeStream(inputStream);
            isCopySuccess = StartupImageUtils.copyStartupImage(mContext, bitmap, ThemeBox.CUSTOM.getThemeName(), orientation);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException and a false result from copying are reported with
            // different error codes.
            throw new CustomException(e.getMessage(), CustomErrorBox.COPY_FAIL_STARTING_IMAGE);
        } catch (IOException e) {
            throw new CustomException(e.getMessage(), CustomErrorBox.COPY_FAIL_STARTING_IMAGE);
        }

        if (!isCopySuccess) {
            throw new CustomException(CustomErrorBox.COPY_FAIL_STARTING_IMAGE_WITH_ORIENTATION);
        }
    }

    /**
     * Copy starting image both normal(portrait) and landscape into local kids apps' directory
     *
     * @param normalResource   Portrait resource
     * @param landscapeResource Landscape resource
     */
    private void copyStartupImage(Resources normalResource, Resources landscapeResource) {
        Resources normalResources;
        Resources landscapeResources;

        int resourceId;
        try {
            normalResources = normalResource;
            landscapeResources = landscapeResource;

            CustomTheme customTheme = (CustomTheme) mData;
            // A missing background entry leaves resData null. The resulting exception is reported
            // as COPY_FAIL_GET_APPS_BG_KEY.
            CustomFileResource.ResourceData resData = customTheme.getResFile().getMap().get(APPS_ACTIVITY_BG_KEY);

            // The id is taken from the portrait Resources and reused for landscape. Ids do not
            // differ between configurations, so landscape resolves the same id to its own variant.
            resourceId = CustomResourceUtils.getResourceId(CustomResourceType.DRAWABLE, normalResources,
                    resData.getDataPath(), mPackageName);
        } catch (Exception e) {
            throw new CustomException(e.getMessage(), CustomErrorBox.COPY_FAIL_GET_APPS_BG_KEY);
        }

        copyStartingImageWithOrientation(Configuration.ORIENTATION_PORTRAIT, normalResources, resourceId);

        // Landscape Resources may be null. In that case only the portrait image is written.
        if (landscapeResources != null) {
            copyStartingImageWithOrientation(Configuration.ORIENTATION_LANDSCAPE, landscapeResources, resourceId);
        }
    }

    /**
     * Copy value resources into local kids apps' preference
     */
    private void copyValueResource() {
        CustomTheme customTheme = (CustomTheme) mData;
        // Every value resource is stored as a string in the "B2BCustom" preferences under its own
        // key.
        customTheme.getResValue().getMap().forEach((key, value) ->
                PreferencesHelper.getInstance().setStringPrefs("B2BCustom", key, value));
    }

    /**
     * Get name of type directory
     *
     * @param resData  Custom file resource data
     * @param resources Resources of target resource
     * @return String type directory name
     */
    private String getDirectroyName(CustomFileResource.ResourceData resData, Resources resources) {
        String dirName = resData.getDataType();

        // For a known type, dataType equals the type string, so these names match the directories
        // created in makeTypeDirectory.
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dirName += CustomResourceUtils.LANDSCAPE_SUFFIX;
        }

        return dirName;
    }

    /**
     * Get file size accoding to orientation and resource type
     *
     * @param resData   Custom file resource
     * @param resources Resources of target resource
     * @return long file size
     */
    private long getFileSize(CustomFileResource.ResourceData resData, Resources resources) {
        long fileSize = 0;

        CustomResourceType resType = CustomResourceType.getCustomFileResourceType(resData.getDataType());

        if (resType != null) {
            // Landscape uses the "if exist" variant, so a portrait fallback is never counted as
            // landscape.
            if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                fileSize = CustomResourceUtils.getFileSizeIfLandscapeExist(resType, resources, resData.getDataPath(), mPackageName);
            } else {
                fileSize = CustomResourceUtils.getFileSize(resType, resources, resData.getDataPath(), mPackageName);
            }
        }

        return fileSize;
    }

    /**
     * Get input stream according to resource type and resources
     *
     * @param resData   Custom file resource
     * @param resources Resources of target resource
     * @return Input stream
     */
    private InputStream getInputStream(CustomFileResource.ResourceData resData, Resources resources) {
        CustomResourceType resType = CustomResourceType.getCustomFileResourceType(resData.getDataType());
        InputStream inputStream = null;

        if (resType != null) {
            if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                inputStream = CustomResourceUtils.getInputStreamIfLandscapeExist(resType, resources, resData.getDataPath(), mPackageName);
            } else {
                inputStream = CustomResourceUtils.getInputStream(resType, resources, resData.getDataPath(), mPackageName);
            }
        }

        return inputStream;
    }

    /**
     * Make type directories for all resource types
     */
    private void makeTypeDirectories() {
        // Every type directory is created up front, including its "-land" twin when the type
        // supports orientation.
        Arrays.stream(CustomResourceType.values()).forEach(this::makeTypeDirectory);
    }

    /**
     * Make type directory
     *
     * @param resourceType Resource type
     */
    private void makeTypeDirectory(CustomResourceType resourceType) {
        CustomResourceCopyUtils.makeTypeDir(resourceType.getType());
        if (resourceType.isSupportOrientation()) {
            CustomResourceCopyUtils.makeTypeDir(resourceType.getType() + CustomResourceUtils.LANDSCAPE_SUFFIX);
        }
    }

    /**
     * Perform custom theme application
     *
     * @throws CustomException when custom theme is not applied successfully
     */
    @Override
    public void apply() {
        // The context must be set first, because every later step uses it.
        mContext = AndroidDevice.getInstance().getContext();
        if (!copyResources()) {
            throw new CustomException(CustomErrorBox.COPY_FAIL_CUSTOM_THEME_SETTER_APPLY);
        }
    }

    /**
     * Get the name of raw asset. If there's no suffix on custom resource name, it add suffix to match to the actual file name.
     *
     * @param resData        ResFile section in CustomTheme data
     * @param customResName  custom resource name in local asset
     * @return raw resource name with suffix
     */
    String getRawResourceName(CustomFileResource.ResourceData resData, String customResName) {
        CustomResourceType resourceType = CustomResourceType.getCustomFileResourceType(resData.getDataType());
        if (resourceType == null) {
            throw new CustomException("Invalid dataType : " + resData.getDataType(), CustomErrorBox.COPY_FAIL_UNSUPPORTED_RESOURCE_TYPE);
        }

        return getRawResourceName(resourceType, customResName);
    }

    /**
     * Get the name of raw asset. If there's no suffix on custom resource name, it add suffix to match to the actual file name.
     *
     * @param resourceType   Resource type
     * @param customResName  custom resource name in local asset
     * @return raw resource name with suffix
     */
    String getRawResourceName(CustomResourceType resourceType, String customResName) {
        String rawResourceName = customResName;
        // Names that already contain a dot are used as they are. Only extensionless drawable names
        // are resolved.
        if (!customResName.contains(".") && resourceType == CustomResourceType.DRAWABLE) {
            TypedValue typedValue = new TypedValue();
            try {
                // The lookup is done in this app's own package. Resolving references means an
                // alias "bg" pointing at "bg_real" yields "bg_real" plus the format.
                int id = mContext.getResources().getIdentifier(customResName, resourceType.getType(), "com.sec.android.app.torverel");
                mContext.getResources().getValue(id, typedValue, true);
                rawResourceName = mContext.getResources().getResourceEntryName(typedValue.resourceId);
            } catch (Exception e) {
                // An unknown name gives id 0, and getValue then throws. That is reported as the
                // not-found error.
                throw new CustomException("Invalid file : " + customResName + "msg : " + e.getMessage(), CustomErrorBox.COPY_FAIL_NOT_FOUND_WHEN_GET_RESOURCE_ENTRY_NAME);
            }

            rawResourceName += resourceType.getFormat();
        }
        return rawResourceName;
    }

    /**
     * Load name map for resource file. json parsing is needed
     *
     * @throws CustomException when fail to load json file
     */
    @VisibleForTesting
    void loadResourceNameMap() {
        try (InputStream inputStream = mContext.getAssets().open(CUSTOM_RES_NAME_FILE)) {
            // The whole file is read and decoded as UTF-8 before conversion. Keys are looked up in
            // resFile.Map, and the values are used as custom names.
            mResourceNameMap = new Gson().fromJson(new String(FileUtils.readBytes(inputStream), StandardCharsets.UTF_8), HashMap.class);
        } catch (JsonSyntaxException e) {
            throw new CustomException(e.getMessage(), CustomErrorBox.COPY_FAIL_JSON_SYNTAX_EXCEPTION_WHEN_READ);
        } catch (IOException e) {
            throw new CustomException(e.getMessage(), CustomErrorBox.COPY_FAIL_IO_EXCEPTION_WHEN_READ_BYTES);
        }
    }
}
