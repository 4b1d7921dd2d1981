package com.sec.android.app.torverel.melronia.setter;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.TypedValue;

import com.sec.android.app.torverel.common.keybox.CustomErrorBox;
import com.sec.android.app.torverel.common.utils.CustomException;
import com.sec.garririo.device.concrete.AndroidDevice;

import java.io.InputStream;

/**
 * Class for custom resource utils
 */
public class CustomResourceUtils {
    /**
     * Read once when the class loads. The tablet lookup depends on the device, never on the
     * Resources passed in.
     */
    private static final boolean IS_TABLET = AndroidDevice.getInstance().isTablet();
    private static final String TABLET_SUFFIX = "_tablet";
    public static final String LANDSCAPE_SUFFIX = "-land";
    private static final String ASSETS = "assets";
    /**
     * Resources.getIdentifier returns 0 when no resource is found, so 0 also means "not found"
     * here.
     */
    private static final int INVALID_RES_ID = 0;

    /**
     * Get file size with resource
     *
     * @param customResourceType Custom resource type
     * @param resources          Resources of target resource
     * @param resourceName       Resource name
     * @param packageName        Package name
     * @return file size
     */
    @SuppressWarnings("PMD.AvoidFileStream")
    public static long getFileSize(final CustomResourceType customResourceType, Resources resources, String resourceName, String packageName) {
        long fileSize;
        // Assets are opened by file name, which is the resource name plus the format. No id lookup
        // or tablet variant applies to them.
        if (ASSETS.equals(customResourceType.getResourcePath())) {
            try (InputStream inputStream = resources.getAssets()
                    .open(resourceName + customResourceType.getFormat())) {
                // The count from available() on the asset stream is taken as the whole file size.
                fileSize = inputStream.available();
            } catch (Exception e) {
                throw new CustomException("Invalid file : " + resourceName + "msg : " + e.getMessage(),
                        CustomErrorBox.COPY_FAIL_GET_ASSETS_SIZE);
            }
        } else {
            // When no id is found, openRawResourceFd(0) throws. That is reported as
            // COPY_FAIL_GET_FILE_SIZE.
            try (AssetFileDescriptor assetFileDescriptor = resources.openRawResourceFd(getResourceId(customResourceType, resources, resourceName, packageName))) {
                fileSize = assetFileDescriptor == null ? 0 : assetFileDescriptor.getLength();
            } catch (Exception e) {
                throw new CustomException("Invalid file : " + resourceName + "msg : " + e.getMessage(),
                        CustomErrorBox.COPY_FAIL_GET_FILE_SIZE);
            }
        }
        return fileSize;
    }

    /**
     * Get file size with resource
     * Returns 0 if landscape file does not exist
     *
     * @param customResourceType Custom resource type
     * @param resources          Resources of target resource
     * @param resourceName       Resource name
     * @param packageName        Package name
     * @return file size if landscape resource exist, 0 otherwise.
     */
    @SuppressWarnings("PMD.AvoidFileStream")
    public static long getFileSizeIfLandscapeExist(final CustomResourceType customResourceType, Resources resources, String resourceName, String packageName) {
        long fileSize = 0;

        // Only types with orientation support can have a landscape file. All others report 0,
        // which callers read as "no landscape file".
        if (customResourceType.isSupportOrientation()) {
            int resourceId = getResourceId(customResourceType, resources, resourceName, packageName);
            // The Resources here are configured for landscape. The id resolves to the -land file
            // when there is one and falls back to the default file otherwise. The fallback must
            // not be sized or copied again as landscape.
            if (isLandscapeResource(resources, resourceId)) {
                try (AssetFileDescriptor assetFileDescriptor = resources.openRawResourceFd(resourceId)) {
                    fileSize = (assetFileDescriptor != null) ? assetFileDescriptor.getLength() : 0;
                } catch (Exception e) {
                    throw new CustomException("Invalid file : " + resourceName + "msg : " + e.getMessage(),
                            CustomErrorBox.COPY_FAIL_GET_FILE_SIZE_LAND);
                }
            }
        }

        return fileSize;
    }

    /**
     * Get input stream of resource
     *
     * @param customResourceType Custom resource type
     * @param resources          Resources of target resource
     * @param resourceName       Resource name
     * @param packageName        Package name
     * @return input stream of resource
     */
    public static InputStream getInputStream(final CustomResourceType customResourceType, Resources resources, String resourceName, String packageName) {
        InputStream inputStream;
        try {
            // For assets, a null AssetManager gives a null stream instead of an exception.
            if (ASSETS.equals(customResourceType.getResourcePath())) {
                AssetManager assetManager = resources.getAssets();
                inputStream = assetManager != null ? assetManager.open(resourceName + customResourceType.getFormat()) : null;
            } else {
                // The caller owns the returned stream and must close it.
                inputStream = resources.openRawResource(getResourceId(customResourceType, resources, resourceName, packageName));
            }
        } catch (Exception e) {
            throw new CustomException("Invalid file : " + resourceName + "msg : " + e.getMessage(),
                    CustomErrorBox.COPY_FAIL_GET_INPUT_STREAM);
        }

        return inputStream;
    }

    /**
     * Get input stream of resource
     * Returns null if landscape file does not exist
     *
     * @param customResourceType Custom resource type
     * @param resources          Resources of target resource
     * @param resourceName       Resource name
     * @param packageName        Package name
     * @return input stream, or null if not exist
     */
    public static InputStream getInputStreamIfLandscapeExist(final CustomResourceType customResourceType, Resources resources, String resourceName, String packageName) {
        InputStream inputStream;
        try {
            // Null is returned, not an exception, when the type has no orientation support or the
            // resolved file is not a landscape one. Callers treat null as "nothing to copy".
            if (customResourceType.isSupportOrientation()) {
                int resourceId = getResourceId(customResourceType, resources, resourceName, packageName);

                if (isLandscapeResource(resources, resourceId)) {
                    inputStream = resources.openRawResource(resourceId);
                } else {
                    inputStream = null;
                }
            } else {
                inputStream = null;
            }
        } catch (Exception e) {
            throw new CustomException("Invalid file : " + resourceName + "msg : " + e.getMessage(),
                    CustomErrorBox.COPY_FAIL_GET_INPUT_STREAM_LAND);
        }
        return inputStream;
    }

    /**
     * Get resource id for target resource using normal or tablet resource
     *
     * @param customResourceType Custom resource type
     * @param resources          Resources of target resource
     * @param resourceName       Resource name
     * @param packageName        Package name
     * @return resource id
     */
    public static int getResourceId(CustomResourceType customResourceType, Resources resources,
                                    String resourceName, String packageName) {
        // On tablets "<name>_tablet" wins. For example, "bg" first looks up "bg_tablet" and falls
        // back to "bg" when that is missing.
        int resId = getTabletResourceIdIfNeeded(customResourceType, resources, resourceName, packageName);
        if (resId == INVALID_RES_ID) {
            // The resource path is passed as the resource type name for the lookup, for example
            // "drawable".
            resId = resources.getIdentifier(resourceName, customResourceType.getResourcePath(), packageName);
        }

        return resId;
    }

    /**
     * Get tablet resource id for target resource
     * Returns invalid resource id for non tablet
     *
     * @param customResourceType Custom resource type
     * @param resources          Resources of target resource
     * @param resourceName       Resource name
     * @param packageName        Package name
     * @return resource id
     */
    private static int getTabletResourceIdIfNeeded(CustomResourceType customResourceType, Resources resources,
                                                   String resourceName, String packageName) {
        int resId = INVALID_RES_ID;
        if (IS_TABLET) {
            resId = resources.getIdentifier(resourceName + TABLET_SUFFIX, customResourceType.getResourcePath(), packageName);
        }
        return resId;
    }

    /**
     * Check if resource is pointing landscape file
     *
     * @param resources  Resources of target resource
     * @param resourceId id of resource
     * @return true if landscape file
     */
    private static boolean isLandscapeResource(Resources resources, int resourceId) {
        // Stops getValue from being called with id 0, which would throw.
        if (resourceId == INVALID_RES_ID) {
            return false;
        }

        TypedValue value = new TypedValue();
        // Passing true resolves references, so value.string holds the final file path, such as
        // "res/drawable-land/bg.png".
        resources.getValue(resourceId, value, true);

        // Any "-land" in the path counts, including qualified folders like "drawable-land-hdpi".
        return value.string.toString().contains(LANDSCAPE_SUFFIX);
    }
}
