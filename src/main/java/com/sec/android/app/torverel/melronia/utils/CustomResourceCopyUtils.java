/*
 * Manages files under a custom folder inside the app's data directory. It creates per-type
 * folders, copies streams there with a checksum check, and compares stored file sizes with
 * expected ones. It also builds a Resources object for another installed package with a chosen
 * orientation. A failed copy or an unresolvable package throws CustomException with a
 * CustomErrorBox code, while a size mismatch only returns false.
 */
package com.sec.android.app.torverel.melronia.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.sec.android.app.torverel.common.keybox.CustomErrorBox;
import com.sec.android.app.torverel.common.utils.CustomException;
import com.sec.android.app.torverel.common.utils.FileUtils;
import com.sec.android.app.torverel.common.utils.KidsLogCustom;
import com.sec.garririo.device.concrete.AndroidDevice;

import java.io.InputStream;

public class CustomResourceCopyUtils {
    private static final String TAG = CustomResourceCopyUtils.class.getSimpleName();

    /**
     * Computed once when the class loads; every file path here has the form
     * ROOT_PATH/category/fileName.
     */
    private static final String ROOT_PATH =
            AndroidDevice.getInstance().getContext().getApplicationInfo().dataDir
                    + "/custom";

    private CustomResourceCopyUtils() {
    }

    /**
     * Compares the stored size with the expected size: expected 2048 against a stored 1024 logs a
     * warning and returns false.
     */
    public static boolean checkResource(long expectedSize, String category, String fileName) {
        String path = makeFilePath(category, fileName);
        long storedSize = FileUtils.getFileSize(path);
        if (expectedSize != storedSize) {
            KidsLogCustom.w(TAG, "resourceCheck() fail. "
                    + category + "/" + fileName + "expectedSize = " + expectedSize + ", storedSize " + storedSize);
            return false;
        }
        return true;
    }

    /**
     * Throws instead of returning a flag, so the caller moves on only after a copy whose checksum
     * passed.
     */
    public static void copyResource(InputStream inputStream, String category, String fileName) {
        String path = makeFilePath(category, fileName);
        if (!FileUtils.fileCopyWithCheckSum(inputStream, path)) {
            throw new CustomException(CustomErrorBox.COPY_FAIL_CHECKSUM);
        }
    }

    /**
     * An undefined orientation is treated as portrait. The package's own configuration, density
     * included, is kept, and only the orientation is overridden. A package that is not installed
     * throws.
     */
    public static Resources getResourceForCustomWithOrientation(Context context, String packageName, int orientation) {
        Context packageContext = null;
        try {
            int appliedOrientation = (orientation == Configuration.ORIENTATION_UNDEFINED) ?
                    Configuration.ORIENTATION_PORTRAIT : orientation;
            packageContext = context.createPackageContext(packageName, 0);
            Configuration configuration = new Configuration(packageContext.getResources().getConfiguration());
            // Copy the package's resource configuration and override only the orientation.
            configuration.orientation = appliedOrientation;
            packageContext = packageContext.createConfigurationContext(configuration);
            KidsLogCustom.i(TAG, "getResourceForCustom : density = " + configuration.densityDpi + ", orientation = " + configuration.orientation);
        } catch (PackageManager.NameNotFoundException e) {
            throw new CustomException(e.getMessage(), CustomErrorBox.COPY_FAIL_NOT_FOUND_WHEN_GET_PACKAGE_CONTEXT);
        }
        return (packageContext != null) ? packageContext.getResources() : null;
    }

    private static String makeFilePath(String category, String fileName) {
        return ROOT_PATH + "/" + category + "/" + fileName;
    }

    /**
     * Creates ROOT_PATH/type, the folder that later calls address through their category argument.
     */
    public static void makeTypeDir(String type) {
        FileUtils.makeDirectory(ROOT_PATH + "/" + type);
    }
}
