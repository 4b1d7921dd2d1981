/*
 * Writes and loads per-profile startup images on local storage. copyStartupImage scales an
 * incoming bitmap to the display size for one orientation, then saves it twice as JPEG: once as
 * is, and once drawn with reduced alpha for dark mode. Both files go under
 * ROOT_PATH/<profile>/start_ with the orientation number in the name. setStartupImage later opens
 * the file that matches the current dark-mode setting, for portrait and then landscape, and hands
 * its descriptor to StartupImageReflector; resetStartupImage passes null for both orientations.
 * Writer and reader build every path through getImageFilePath, so they must use the same profile
 * name and orientation value.
 */
package com.sec.android.app.torverel.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.sec.android.app.torverel.common.reflector.StartupImageReflector;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class StartupImageUtils {
    /**
     * Computed when the class loads, from the device singleton's context, so that context must be
     * available before this class is first touched.
     */
    public static final String ROOT_PATH = AndroidDevice.getInstance().getContext().getApplicationInfo().dataDir + "/";
    private static final String TAG = StartupImageUtils.class.getSimpleName();
    private static final int JPG_QUALITY = 95;
    private static final String STARTUP_IMAGE_EXTENSION = ".jpg";
    private static final String STARTUP_IMAGE_FILENAME = "/start_";
    private static final String DARK_MODE = "dark_mode_";

    /**
     * Returns true whenever the stream opens and no IOException escapes, without checking the
     * boolean that Bitmap.compress returns; try-with-resources closes the stream on both paths.
     */
    private static boolean compressBitmap(String fileName, Bitmap bitmap) {
        try (FileOutputStream fileOutputStream = FileUtils.getFileOutputStream(fileName)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPG_QUALITY, fileOutputStream);
            return true;
        } catch (IOException exception) {
            KidsLog.w(TAG, "compressBitmap() exception : " + exception.getMessage());
            return false;
        }
    }

    public static boolean copyStartupImage(Context context, Bitmap bitmap, String fileName, int orientation) {
        if (bitmap == null) {
            return false;
        }
        Bitmap scaledBitmap = getScaledBitmap(context, bitmap, orientation);
        // The dark copy is written only if the plain copy succeeded, because && short-circuits, so
        // a false result can leave only the light file on disk. Example path for profile "kid",
        // dark, orientation 2: ROOT_PATH + "kid/start_dark_mode_2.jpg".
        return compressBitmap(getImageFilePath(fileName, false, orientation), scaledBitmap) && compressBitmap(getImageFilePath(fileName, true, orientation), getDarkBitmap(scaledBitmap));
    }

    private static Bitmap getDarkBitmap(Bitmap bitmap) {
        // Draws the source at alpha 212 of 255 (about 83% opacity) onto a fresh bitmap of the same
        // size. If that bitmap is invalid or drawing throws, the unmodified source is returned, so
        // the caller still writes a file.
        Bitmap darkBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (BitmapUtils.isValidBitmap(darkBitmap)) {
            try {
                Canvas canvas = new Canvas(darkBitmap);
                Paint paint = new Paint();
                paint.setAlpha(212);
                canvas.drawBitmap(bitmap, 0, 0, paint);
                return darkBitmap;
            } catch (Exception exception) {
                KidsLog.w(TAG, "getDarkBitmap() exception : " + exception.getMessage());
                return bitmap;
            }
        } else {
            return bitmap;
        }
    }

    private static String getImageFilePath(String profileName, boolean darkMode, int orientation) {
        return ROOT_PATH + profileName + STARTUP_IMAGE_FILENAME + (darkMode ? DARK_MODE : "") + orientation + STARTUP_IMAGE_EXTENSION;
    }

    private static Bitmap getScaledBitmap(Context context, Bitmap bitmap, int orientation) {
        Point displaySize = DisplayUtils.getRealDisplayPoint();
        final float width;
        final int height;
        if (orientation == Configuration.ORIENTATION_UNDEFINED)
            orientation = context.getResources().getConfiguration().orientation;
        // Landscape takes width from the display's x and height from its y; any other orientation
        // swaps them.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = displaySize.x;
            height = displaySize.y;
        } else {
            width = displaySize.y;
            height = displaySize.x;
        }
        
        // newHeight is height * (width / height), which equals width up to float truncation, so
        // the bitmap is scaled to height pixels wide and roughly width pixels tall. For example,
        // portrait on a display of x 1080, y 2340 gives a bitmap about 1080 by 2340.
        final float aspectRatio = width / height;
        final int newHeight = (int) (height * aspectRatio);
        
        return Bitmap.createScaledBitmap(bitmap, height, newHeight, true);
    }

    public static void resetStartupImage(Context context) {
        // Clears both orientations by passing a null descriptor in place of an image file.
        StartupImageReflector.setStartupImage(context, null, Configuration.ORIENTATION_PORTRAIT);
        StartupImageReflector.setStartupImage(context, null, Configuration.ORIENTATION_LANDSCAPE);
    }

    public static void setStartupImage(Context context, String profileName) {
        setStartupImage(context, profileName, Configuration.ORIENTATION_PORTRAIT);
        setStartupImage(context, profileName, Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Chooses the light or dark file from the current DisplayUtils dark-mode state, so a theme
     * change needs another call to take effect. If the file cannot be opened, the IOException is
     * logged and no reflector call is made for that orientation.
     */
    private static void setStartupImage(Context context, String profileName, int orientation) {
        String fileName = getImageFilePath(profileName, DisplayUtils.isDarkMode(), orientation);
        try (FileInputStream fileInputStream = FileUtils.getFileInputStream(fileName)) {
            // available() is used only for this log line, as an estimate of the file size.
            KidsLog.i(TAG, "setStartingImage() file size :  " + fileInputStream.available());
            StartupImageReflector.setStartupImage(context, FileUtils.getFileDescriptor(fileInputStream), orientation);
        } catch (IOException exception) {
            KidsLog.w(TAG, "setStartupImage() exception : " + exception.getMessage());
        }
    }
}
