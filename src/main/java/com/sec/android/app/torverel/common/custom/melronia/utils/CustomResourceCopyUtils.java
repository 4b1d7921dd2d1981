/*
 * Manages resource files under a custom folder in the app's data directory, laid out as
 * custom/dataType/path. makeTypeDir creates a type folder, resourceCopy writes a stream there with
 * a checksum check, resourceCheck compares a stored file's size to an expected one, and
 * deleteCustomFiles removes the whole tree. It also builds Resources for another installed package
 * at a chosen orientation. Copy and package lookup failures are thrown as CustomException with
 * COPY_FAIL.
 */
package com.sec.android.app.torverel.common.custom.melronia.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.sec.android.app.torverel.common.keybox.CustomErrorBox;
import com.sec.android.app.torverel.common.utils.ConfigurationUtils;
import com.sec.android.app.torverel.common.utils.FileUtils;
import com.sec.garririo.device.concrete.AndroidDevice;

import java.io.InputStream;

public class CustomResourceCopyUtils {
    private static final String TAG = CustomResourceCopyUtils.class.getSimpleName();

    /**
     * Resolved once when the class loads, so the device singleton must already supply a context
     * before this class is first used.
     */
    private static final String ROOT_PATH =
            AndroidDevice.getInstance().getContext().getApplicationInfo().dataDir + "/custom";

    private CustomResourceCopyUtils() {
    }

    /**
     * method to delete custom resources stored under the app data directory
     */
    public static void deleteCustomFiles() {
        KidsLogCustom.w(TAG, "delete Custom Resources");
        FileUtils.deleteRecursiveFile(ROOT_PATH);
    }

    /**
     * To get resources of the given package with the given orientation.
     */
    public static Resources getResourceForCustomWithOrientation(Context context, String packageName, int orientation) {
        Context ctx = null;
        Resources r;

        try {
            // An undefined orientation is treated as portrait.
            orientation = (orientation == Configuration.ORIENTATION_UNDEFINED) ?
                    Configuration.ORIENTATION_PORTRAIT : orientation;
            // An unknown package throws NameNotFoundException, which is rethrown as an unchecked
            // CustomException.
            ctx = context.createPackageContext(packageName, 0);
            Configuration configuration = ConfigurationUtils.copyConfiguration(ctx);
            configuration.orientation = orientation;
            // Resources come from this derived context, so they resolve against the overridden
            // orientation.
            ctx = ctx.createConfigurationContext(configuration);
            KidsLogCustom.i(TAG, "getResourceForCustom : density = " + configuration.densityDpi + ", orientation = " + configuration.orientation);
        } catch (PackageManager.NameNotFoundException e) {
            KidsLogCustom.w(TAG, "getResourceForCustomWithOrientation() exception : " + e.getMessage());
            throw new CustomException("getResourceForCustomWithOrientation" + e.getMessage(), CustomErrorBox.COPY_FAIL);
        }

        r = (ctx != null) ? ctx.getResources() : null;

        return r;
    }

    private static String makeFilePath(String dataType, String path) {
        StringBuilder builder = new StringBuilder();
        builder.append(ROOT_PATH).append("/").append(dataType).append("/").append(path);
        return builder.toString();
    }

    public static void makeTypeDir(String dataType) {
        FileUtils.makeDirectory(ROOT_PATH + "/" + dataType);
    }

    /**
     * Checks by size alone; logs both sizes and returns false when they differ.
     */
    public static boolean resourceCheck(long expectedSize, String dataType, String path) {
        String filePath = makeFilePath(dataType, path);

        long storedSize = FileUtils.getFileSize(filePath);
        if (expectedSize != storedSize) {
            KidsLogCustom.w(TAG, "resourceCheck() fail. " + dataType + "/" + path + "expectedSize = " + expectedSize + ", storedSize " + storedSize);
            return false;
        }
        return true;
    }

    public static void resourceCopy(InputStream inputFile, String dataType, String outputFilePath) {
        String outFile = makeFilePath(dataType, outputFilePath);

        // A false result becomes a CustomException with COPY_FAIL, so callers catch it rather than
        // test a return value.
        if (!FileUtils.fileCopyWithCheckSum(inputFile, outFile)) {
            throw new CustomException("fileCopyWithCheckSum Error", CustomErrorBox.COPY_FAIL);
        }
    }
}
