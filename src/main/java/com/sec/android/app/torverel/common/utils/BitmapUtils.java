/*
 * Decodes images from network URLs, local files, content URIs, app resources and byte arrays into
 * Bitmaps, optionally downsampled towards a requested size. Each sampled decode first reads only
 * the image bounds, passes them to calculateInSampleSize to pick a power-of-two factor, then
 * decodes again with options from getBitmapFactoryOptions. File and file-scheme URI decodes also
 * read the EXIF orientation and rotate the result through rotateBitmap. In the path-based
 * decoders, I/O failures while reading are logged and give a null result, and the class keeps no
 * state between calls.
 */
package com.sec.android.app.torverel.common.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import com.samsung.android.graphics.spr.SemPathRenderingDrawable;
import com.sec.garririo.utils.KidsLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

    private static final String TAG = BitmapUtils.class.getSimpleName();
    private static final String FILE = "file";

    /**
     * Chunk size used by readBytes when copying a network stream into memory; it limits each read,
     * not the total size read.
     */
    private static final int BUFFER_SIZE = 1024;
    /**
     * Read timeouts in milliseconds chosen by getReadTimeout: 30 s when Wi-Fi is available, 60 s
     * when only mobile data is, and 15 s when neither is reported.
     */
    private static final int READ_TIMEOUT_FOR_WIFI = 30 * 1000;
    private static final int READ_TIMEOUT_FOR_MOBILE = 60 * 1000;
    private static final int READ_TIMEOUT_DEFAULT = 15 * 1000;

    private BitmapUtils() {
    }

    /**
     * Returns the largest power of two at which both half-dimensions still reach maxSize, so both
     * decoded sides stay at or above maxSize while shrinking. Example: 3000x2000 with maxSize 500
     * gives halves 1500x1000; the check passes at 1 and at 2 (750, 500), then fails at 4 (375 <
     * 500), so it returns 4 and the image decodes at 750x500. An image with both sides at or under
     * maxSize gets 1, as does a failed bounds pass, where outWidth and outHeight are -1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options bmpOptions, int maxSize) {
        int width = bmpOptions.outWidth;
        int height = bmpOptions.outHeight;

        int inSampleSize = 1;

        if (height > maxSize || width > maxSize) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= maxSize && (halfWidth / inSampleSize) >= maxSize) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Chooses the source by the form of the path: an http or https URL is downloaded, a path
     * naming an existing regular file is read from disk, and anything else is parsed as a content
     * or file URI. A maxSize of zero or less skips downsampling in every branch.
     */
    public static Bitmap decodeBitmap(Context context, String imagePath, int maxSize) {
        if (URLUtil.isNetworkUrl(imagePath)) {
            return decodeUrlBitmap(context, imagePath, maxSize, null);
        }

        File file = new File(imagePath);
        if (file.isFile()) {
            return decodeFileBitmap(imagePath, maxSize, null, file);
        }

        return decodeUriBitmap(context, imagePath, maxSize, null);
    }

    /**
     * SemPathRenderingDrawable resources are rendered at their intrinsic size, ignoring maxSize;
     * only when that returns null, meaning any other drawable type, does it fall back to a bounds
     * pass and a sampled BitmapFactory decode.
     */
    public static Bitmap decodeBitmap(Resources resources, int resId, int maxSize) {
        Bitmap bitmap = decodeDrawableBitmap(resources, resId);
        if (bitmap == null) {
            int inSampleSize = 1;

            if (maxSize > 0) {
                BitmapFactory.Options bmpFactoryOptions = decodeBounds(resources, resId);
                inSampleSize = calculateInSampleSize(bmpFactoryOptions, maxSize);
            }

            bitmap = BitmapFactory.decodeResource(resources, resId, getBitmapFactoryOptions(inSampleSize));
        }

        return bitmap;
    }

    /**
     * Package-private byte-array variant; unlike the path decoders, nothing here catches
     * exceptions, and a non-positive maxSize skips the bounds pass.
     */
    static Bitmap decodeBitmap(byte[] data, int maxSize) {
        int inSampleSize = 1;
        if (maxSize > 0) {
            BitmapFactory.Options bmpFactoryOptions = decodeBounds(data);
            inSampleSize = calculateInSampleSize(bmpFactoryOptions, maxSize);
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, getBitmapFactoryOptions(inSampleSize));
    }

    /**
     * Each decodeBounds overload sets inJustDecodeBounds so BitmapFactory fills only outWidth and
     * outHeight without allocating pixels; the returned options serve only as input to
     * calculateInSampleSize.
     */
    private static BitmapFactory.Options decodeBounds(Resources resources, int resId) {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, bmpFactoryOptions);
        return bmpFactoryOptions;
    }

    private static BitmapFactory.Options decodeBounds(FileDescriptor fileDescriptor) {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, bmpFactoryOptions);
        return bmpFactoryOptions;
    }

    private static BitmapFactory.Options decodeBounds(String imagePath) {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bmpFactoryOptions);
        return bmpFactoryOptions;
    }

    private static BitmapFactory.Options decodeBounds(byte[] data) {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bmpFactoryOptions);
        return bmpFactoryOptions;
    }

    /**
     * Draws a SemPathRenderingDrawable onto a new ARGB_8888 bitmap of its intrinsic width and
     * height, stretched to the full canvas. Returns null for any other drawable type, which is the
     * caller's signal to use BitmapFactory. If drawing throws, the allocated bitmap, possibly
     * blank, is still returned.
     */
    @Nullable
    private static Bitmap decodeDrawableBitmap(Resources resources, int resId) {
        Bitmap bitmap = null;
        Drawable drawable = resources.getDrawable(resId, null);

        if (drawable instanceof SemPathRenderingDrawable) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            if (isValidBitmap(bitmap)) {
                try {
                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                } catch (Exception e) {
                    KidsLog.w(TAG, "decodeDrawableBitmap. " + e.getMessage());
                }
            }
        }

        return bitmap;
    }

    /**
     * Bounds come from the path, pixels from the open file descriptor with the chosen sample size.
     * The stream is closed by try-with-resources before the EXIF step, which reopens the file by
     * path. A non-null result is rotated when the EXIF orientation maps to 90, 180 or 270.
     */
    @Nullable
    private static Bitmap decodeFileBitmap(String imagePath, int maxSize, Bitmap bitmap, File file) {
        int inSampleSize = 1;
        if (maxSize > 0) {
            BitmapFactory.Options bmpFactoryOptions = decodeBounds(imagePath);
            inSampleSize = calculateInSampleSize(bmpFactoryOptions, maxSize);
        }
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeFileDescriptor(fileInputStream.getFD(), null, getBitmapFactoryOptions(inSampleSize));
        } catch (Exception e) {
            KidsLog.w(TAG, "decodeFileBitmap. " + e.getMessage());
        }
        if (bitmap != null) {
            int orientation = getExifOrientation(imagePath);
            if (orientation > 0) {
                bitmap = rotateBitmap(bitmap, orientation);
            }
        }
        return bitmap;
    }

    /**
     * Opens the URI for reading through the ContentResolver and decodes from its file descriptor,
     * using the same descriptor for both the bounds pass and the pixel pass. Only IOException is
     * caught here; a null descriptor or stream at any step leaves the result null.
     */
    @Nullable
    private static Bitmap decodeUriBitmap(Context context, String imagePath, int maxSize, Bitmap bitmap) {
        Uri uri = Uri.parse(imagePath);
        try (AssetFileDescriptor assetFileDescriptor =
                     context.getContentResolver().openAssetFileDescriptor(uri, "r")) {

            if (assetFileDescriptor != null) {
                InputStream inputStream = assetFileDescriptor.createInputStream();

                if (inputStream != null) {
                    FileDescriptor fileDescriptor = assetFileDescriptor.getFileDescriptor();
                    if (fileDescriptor != null) {
                        int inSampleSize = 1;
                        if (maxSize > 0) {
                            BitmapFactory.Options bmpFactoryOptions = decodeBounds(fileDescriptor);
                            inSampleSize = calculateInSampleSize(bmpFactoryOptions, maxSize);
                        }
                        bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, getBitmapFactoryOptions(inSampleSize));
                    }

                    if (bitmap != null) {
                        // Rotation is applied only for file-scheme URIs, where getPath gives a
                        // filesystem path that ExifInterface can open; other schemes are returned
                        // as decoded.
                        if (FILE.equals(uri.getScheme())) {
                            int orientation = getExifOrientation(uri.getPath());
                            if (orientation > 0) {
                                bitmap = rotateBitmap(bitmap, orientation);
                            }
                        }
                    }
                }
            }
        } catch (IOException ioEx) {
            KidsLog.w(TAG, "decodeUriBitmap. " + ioEx.getMessage());
        }
        return bitmap;
    }

    /**
     * Downloads the whole response body into memory before decoding, because both the bounds pass
     * and the pixel pass read the same bytes and a network stream can be read only once. Any
     * exception, including connection or timeout failures, is logged and leaves the result null.
     */
    private static Bitmap decodeUrlBitmap(Context context, String imagePath, int maxSize, Bitmap bitmap) {
        try (InputStream inputStream = request(context, imagePath)) {
            byte[] data = readBytes(inputStream);
            int inSampleSize = 1;
            if (maxSize > 0) {
                BitmapFactory.Options bmpFactoryOptions = decodeBounds(data);
                inSampleSize = calculateInSampleSize(bmpFactoryOptions, maxSize);
            }
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, getBitmapFactoryOptions(inSampleSize));
        } catch (Exception e) {
            KidsLog.w(TAG, "decodeUrlBitmap. " + e.getMessage());
        }

        return bitmap;
    }

    private static BitmapFactory.Options getBitmapFactoryOptions(int inSampleSize) {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inSampleSize = inSampleSize;

        return bmpFactoryOptions;
    }

    /**
     * Maps the EXIF orientation tag to degrees. Only the three pure rotations are handled; a
     * missing tag, normal orientation, the mirrored variants or an unreadable file all give 0,
     * which callers treat as no rotation.
     */
    private static int getExifOrientation(String imagePath) {
        int orientation = 0;

        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imagePath);
        } catch (IOException e) {
            KidsLog.w(TAG, "getExifOrientation. " + e.getMessage());
        }

        if (exif != null) {
            int attributeTag = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (attributeTag != -1) {
                switch (attributeTag) {
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        orientation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        orientation = 90;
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
     * Picks the timeout from which network types report isAvailable, checking Wi-Fi before mobile;
     * being available is not the same as being the active connection. Without a
     * ConnectivityManager it falls back to the default.
     */
    private static int getReadTimeout(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.isAvailable()) {
                return READ_TIMEOUT_FOR_WIFI;
            } else {
                networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (networkInfo != null && networkInfo.isAvailable()) {
                    return READ_TIMEOUT_FOR_MOBILE;
                }
            }
        }

        return READ_TIMEOUT_DEFAULT;
    }

    /**
     * A bitmap counts as usable only if it exists and has positive width and height.
     */
    public static boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0;
    }

    /**
     * Copies the stream in BUFFER_SIZE chunks until end of stream; the stream is not closed here,
     * the caller's try-with-resources closes it.
     */
    private static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = BUFFER_SIZE;
        byte[] buffer = new byte[bufferSize];

        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        return byteBuffer.toByteArray();
    }

    /**
     * Only a read timeout is set, chosen from current network availability; getInputStream throws
     * IOException for HTTP error responses, which decodeUrlBitmap logs.
     */
    private static InputStream request(Context context, String urlString) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setDoInput(true);
        connection.setReadTimeout(getReadTimeout(context));
        connection.connect();

        return connection.getInputStream();
    }

    /**
     * Rotates about the image centre with filtering; for 90 and 270 the new bitmap has width and
     * height swapped. The source is recycled only when createBitmap returned a new object, so
     * callers must not use the source afterwards. If rotation fails, including on
     * OutOfMemoryError, the unrotated source is returned.
     */
    private static Bitmap rotateBitmap(Bitmap source, int angle) {
        Bitmap rotatedBitmap = source;
        try {
            Matrix matrix = new Matrix();
            matrix.setRotate(angle, ((float) source.getWidth() / 2),
                    ((float) source.getHeight() / 2));
            rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                    matrix, true);

            if (!rotatedBitmap.equals(source)) {
                source.recycle();
            }

        } catch (OutOfMemoryError | Exception e) {
            KidsLog.w(TAG, "rotateBitmap. " + e.getMessage());
        }
        return rotatedBitmap;
    }
}
