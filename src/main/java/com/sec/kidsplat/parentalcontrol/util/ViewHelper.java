/*
 * Static helpers that load, resize, rotate and shape bitmaps, and that show or hide a blocking
 * loading popup. Each decodeBitmap overload makes two passes: a decodeBounds call reads only the
 * image size, calculateInSampleSize turns that size into a power-of-two reduction, and a second
 * decode with getBitmapFactoryOptions allocates the reduced bitmap. The String overload picks its
 * source from the path: network URLs are downloaded through request and readBytes, existing files
 * are read directly, and anything else is opened as a URI through the ContentResolver. File and
 * file-scheme sources are then turned upright from their EXIF orientation by rotateBitmap.
 */
package com.sec.kidsplat.parentalcontrol.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.URLUtil;

import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.view.LoadingPopup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import com.sec.garririo.utils.KidsLog;

public class ViewHelper {
    private static final String TAG = ViewHelper.class.getSimpleName();
    /**
     * Chunk size, in bytes, that readBytes copies per read call.
     */
    private static final int BUFFER_SIZE = 1024;

    /**
     * All members are static, so the private constructor stops instances from being made.
     */
    private ViewHelper() {
    }

    /**
     * The result takes the mask's size, and img is drawn unscaled at the origin. The mask is then
     * drawn with DST_IN, which keeps img's pixels only where the mask is opaque and scales their
     * alpha by the mask's alpha. Any part of img outside the mask's bounds is dropped.
     */
    public static Bitmap applyMask(Bitmap img, Bitmap mask) {
        final Bitmap finalImage = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(finalImage);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(img, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);

        return finalImage;
    }

    /**
     * Example: a 4000x3000 image with reqSize 500 has halves of 2000x1500. The loop doubles to 2
     * (2000, 1500 both ≥ 500), then to 4 (1000, 750), then stops because 500 and 375 fail. It
     * returns 4, so the image decodes at 1000x750. If the bounds pass failed and left the sizes
     * unset, the condition is false and 1 is returned.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqSize) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if ((height > reqSize) || (width > reqSize)) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 larger than the requested size
            // and keeps both height and width larger than the requested size.
            while ((halfHeight / inSampleSize) >= reqSize
                    && (halfWidth / inSampleSize) >= reqSize) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Returns true only when a non-null popup was showing and was dismissed without an
     * IllegalArgumentException. A null popup, one that is not showing, or one whose dismiss threw
     * returns false.
     */
    public static boolean closeProgress(LoadingPopup progDlg) {
        KidsLog.i(TAG, "closeProgress");

        if (null != progDlg && progDlg.isShowing()) {
            try {
                progDlg.dismiss();

                return true;
            } catch (IllegalArgumentException e) {
                KidsLog.d(TAG, e.getMessage());
            }
        }

        return false;
    }

    /**
     * Builds the popup without showing it, so that showProgress(LoadingPopup) can show it later.
     */
    static LoadingPopup createProgress(final Context context) {
        return new LoadingPopup(context, context.getString(R.string.kids_parent_control_loading_msg));
    }

    /**
     * Cuts the largest centered square. Example: for 400x300 the offset is x = 200 - 150 = 50 and
     * the side is 300. Integer division can shift the square by one pixel when the difference is
     * odd.
     */
    public static Bitmap cropToCenter(final Bitmap bitmap) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        if (width >= height) {
            return Bitmap.createBitmap(bitmap, width / 2 - height / 2, 0, height, height);
        } else {
            return Bitmap.createBitmap(bitmap, 0, height / 2 - width / 2, width, width);
        }
    }

    /**
     * A reqSize of zero or less decodes at full resolution. Errors in the network and file
     * branches are logged and give null, but an IOException in the URI branch is rethrown as a
     * RuntimeException.
     */
    public static Bitmap decodeBitmap(Context context, String bitmapPath, int reqSize) {
        Bitmap bitmap = null;
        if (URLUtil.isNetworkUrl(bitmapPath)) {
            // The whole response is buffered in memory because the bytes are decoded twice, once
            // for bounds and once for pixels, and a network stream cannot be read a second time.
            try (InputStream is = request(context, bitmapPath)) {
                byte[] buffer = readBytes(is);

                BitmapFactory.Options options = decodeBounds(buffer);
                int sampleSize = 1;
                if (reqSize > 0) {
                    sampleSize = calculateInSampleSize(options, reqSize);
                }
                bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, getBitmapFactoryOptions(sampleSize));

            } catch (MalformedURLException e) {
                KidsLog.d(TAG, "Error decoding byte array - Mal Formed URL");
            } catch (IOException e) {
                KidsLog.d(TAG, "Error decoding byte array");
            }
        } else {
            File file = new File(bitmapPath);
            if (file.isFile()) {

                BitmapFactory.Options options = decodeBounds(bitmapPath);
                int sampleSize = 1;
                if (reqSize > 0) {
                    sampleSize = calculateInSampleSize(options, reqSize);
                }

                try (FileInputStream inputStream = new FileInputStream(file)) {

                    bitmap = BitmapFactory.decodeFileDescriptor(
                            inputStream.getFD(), null, getBitmapFactoryOptions(sampleSize));

                } catch (FileNotFoundException e) {
                    KidsLog.d(TAG, "Error decoding file");
                } catch (IOException e) {
                    KidsLog.d(TAG, "Error decoding byte bitmap");
                }

                if (bitmap != null) {
                    // Rotation only runs on a successful decode. An angle of 0 means an upright,
                    // missing or unsupported orientation, so no copy is made.
                    int imageRotation = getExifOrientation(bitmapPath);
                    if (imageRotation > 0) {
                        bitmap = rotateBitmap(bitmap, imageRotation);
                    }
                }

            } else {

                Uri uri = Uri.parse(bitmapPath);

                try (AssetFileDescriptor pfd = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {

                    FileDescriptor fileDescriptor = null;

                    // If no descriptor is obtained, fileDescriptor stays null, the decode is
                    // skipped and null is returned.
                    if (pfd != null && pfd.createInputStream() != null) {
                        fileDescriptor = pfd.getFileDescriptor();
                    }

                    if (fileDescriptor != null) {

                        BitmapFactory.Options options = decodeBounds(fileDescriptor);
                        int sampleSize = 1;
                        if (reqSize > 0) {
                            sampleSize = calculateInSampleSize(options, reqSize);
                        }

                        bitmap = BitmapFactory.decodeFileDescriptor(
                                fileDescriptor, null, getBitmapFactoryOptions(sampleSize));

                    }

                    // getExifOrientation needs a filesystem path, so only file-scheme URIs, whose
                    // getPath gives one, are checked for rotation.
                    if (bitmap != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                        int imageRotation = getExifOrientation(uri.getPath());
                        if (imageRotation > 0) {
                            bitmap = rotateBitmap(bitmap, imageRotation);
                        }
                    }

                } catch (IOException ex) {
                    // Failures such as a FileNotFoundException from opening the URI reach the
                    // caller as an unchecked exception.
                    throw new RuntimeException("Error on decoding url", ex);
                }
            }
        }
        return bitmap;
    }

    public static Bitmap decodeBitmap(Resources resources, int resId, int reqSize) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = decodeBounds(resources, resId);
        int sampleSize = 1;
        if (reqSize > 0) {
            sampleSize = calculateInSampleSize(options, reqSize);
        }

        // This is the second pass: it allocates the bitmap reduced by sampleSize.
        return BitmapFactory.decodeResource(resources, resId, getBitmapFactoryOptions(sampleSize));
    }

    /**
     * The buffer must hold complete encoded image data, because it is parsed once for bounds and
     * again for pixels.
     */
    public static Bitmap decodeBitmap(byte[] buffer, int reqSize) {
        BitmapFactory.Options options = decodeBounds(buffer);
        int sampleSize = 1;
        if (reqSize > 0) {
            sampleSize = calculateInSampleSize(options, reqSize);
        }
        return BitmapFactory.decodeByteArray(buffer, 0, buffer.length, getBitmapFactoryOptions(sampleSize));
    }

    private static BitmapFactory.Options decodeBounds(Resources resources, int resId) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, BitmapFactory allocates no pixels and returns null, but
        // fills outWidth and outHeight for calculateInSampleSize.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        return options;
    }

    private static BitmapFactory.Options decodeBounds(FileDescriptor fileDescriptor) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        return options;
    }

    private static BitmapFactory.Options decodeBounds(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options;
    }

    private static BitmapFactory.Options decodeBounds(byte[] buffer) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
        return options;
    }

    /**
     * A fresh Options object is used so the bounds-only flag from the first pass does not carry
     * over. Only inSampleSize is set and every other field keeps its default.
     */
    private static BitmapFactory.Options getBitmapFactoryOptions(int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return options;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees: 90, 180 or 270. Normal, missing and
     * mirrored values, and files whose EXIF cannot be read, all give 0.
     */
    private static int getExifOrientation(final String filepath) {
        int orientation = 0;

        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException e) {
            KidsLog.d(TAG, e.getMessage());
        }
        if (exif != null) {

            final int value = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (value != -1) {
                switch (value) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        orientation = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        orientation = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        orientation = 270;
                        break;
                }
            }
        }

        return orientation;
    }

    /**
     * Picks the read timeout in milliseconds: 30000 when Wi-Fi is available, else 60000 when
     * mobile data is available, else 15000.
     */
    private static int getTimeout(Context context) {
        int timeout = 15000; // default timeout
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (ni != null && ni.isAvailable()) {
            timeout = 30000; // WIFI
        } else {
            ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (ni != null && ni.isAvailable()) {
                timeout = 60000; // Mobile
            }
        }
        return timeout;
    }

    /**
     * Copies until read returns -1, growing the output as needed. The stream is not closed here;
     * decodeBitmap's try-with-resources closes it.
     */
    private static byte[] readBytes(InputStream inputStream) throws IOException {
        // this dynamically extends to take the bytes you read
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        // this is storage OUTSIDE the stream from which you can write data
        byte[] buffer = new byte[BUFFER_SIZE];

        int len = 0;

        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        // and then we can return your byte array.
        return byteBuffer.toByteArray();
    }

    /**
     * connect sends the request, and getInputStream throws an IOException for error responses,
     * which decodeBitmap logs before returning null. The timeout from getTimeout applies only to
     * reads.
     */
    private static InputStream request(Context context, String urlString) throws IOException {
        InputStream inStream = null;

        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoInput(true);
        conn.setReadTimeout(getTimeout(context));
        conn.connect();

        inStream = conn.getInputStream();

        return inStream;
    }

    /**
     * Rotates around the center, and createBitmap sizes the output to the rotated bounds, so 90
     * and 270 swap width and height. The source is recycled only when a new bitmap came back. On
     * any Exception or OutOfMemoryError, the unrotated source is returned.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {

        Bitmap rotatedBitmap = bitmap;
        try {
            Matrix matrix = new Matrix();
            matrix.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
            rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(),
                    rotatedBitmap.getHeight(), matrix, true);
            if (!rotatedBitmap.equals(bitmap)) {
                bitmap.recycle();
            }
        } catch (OutOfMemoryError | Exception e) {
            KidsLog.d(TAG, e.getMessage());
        }

        return rotatedBitmap;
    }

    /**
     * Scales so the shorter side becomes dimen, and ceil keeps the other side from falling short.
     * Example: 800x600 with dimen 300 gives a factor of 600 / 300 = 2.0, so the result is 400x300.
     * If dimen is larger than the shorter side, the factor is below 1 and the bitmap is enlarged.
     */
    public static Bitmap scaleDownWithLowestDimen(Bitmap bitmap, int dimen) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        float sampleSize = (width < height) ? width : height;
        sampleSize /= dimen;
        final int destWidth = (int) (Math.ceil(width / sampleSize));
        final int destHeight = (int) (Math.ceil(height / sampleSize));
        return Bitmap.createScaledBitmap(bitmap, destWidth, destHeight, true);
    }

    /**
     * If show throws, the error is logged and the popup is still returned. closeProgress only
     * dismisses it when isShowing reports true.
     */
    public static LoadingPopup showProgress(final Context context) {
        KidsLog.i(TAG, "showProgress(context)");
        LoadingPopup progress = new LoadingPopup(context, context.getString(R.string.kids_parent_control_loading_msg));
        try {
            progress.show();
            // Making the popup non-cancelable means only closeProgress can remove it, not the back
            // key or a touch outside it.
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            KidsLog.e(TAG, "showProgress(context) - exception = " + e.getMessage());
        }

        return progress;
    }

    /**
     * Does the same for a popup built earlier, for example by createProgress. A null popup is
     * ignored.
     */
    static void showProgress(final LoadingPopup progress) {
        KidsLog.i(TAG, "showProgress(loadingPopup)");
        if (progress != null) {
            try {
                progress.show();
                progress.setCancelable(false);
                progress.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                KidsLog.e(TAG, "showProgress(loadingPopup) - exception = " + e.getMessage());
            }
        }
    }
}
