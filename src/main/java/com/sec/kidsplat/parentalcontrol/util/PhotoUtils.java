/*
 * Manages a kid's profile photo: it prepares a square crop request for a captured photo, copies
 * files, and reads, writes or deletes the kid's display photo through the app's contacts provider.
 * A crop request runs doCropPhoto, then pathForCroppedPhoto for the output file, a media scan of
 * the source, getCropImageIntent and finally addGalleryIntentExtras. loadKidImage and
 * saveUpdatedPhoto both address the kid row's display-photo sub-URI under
 * ProviderContract.ContactsConstants.CONTENT_URI. The class keeps one lazily created shared
 * instance, and its instance methods hold no state between calls.
 */
package com.sec.kidsplat.parentalcontrol.util;

import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;

import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import com.sec.garririo.utils.KidsLog;

public class PhotoUtils {
    private static final String ASPECT_X_EXTRA = "aspectX";
    private static final String ASPECT_Y_EXTRA = "aspectY";
    private static final int BITMAP_QUALITY = 100;
    private static final int BYTE_SIZE = 1024;
    private static final String CROP_EXTRA = "crop";
    private static final String IMAGE_TYPE = "image/*";
    private static final String INTENT_CROP = "com.android.camera.action.CROP";
    private static final String OUTPUT_X_EXTRA = "outputX";
    private static final String OUTPUT_Y_EXTRA = "outputY";
    /**
     * The quoted 'IMG' is copied literally, so names take the form IMG_yyyyMMdd_HHmmss with second
     * precision.
     */
    private static final String PHOTO_DATE_FORMAT = "'IMG'_yyyyMMdd_HHmmss";
    private static final String RETURN_DATA_EXTRA = "return-data";
    private static final String SCALE_EXTRA = "scale";
    private static final String SCALE_UP_EXTRA = "scaleUpIfNeeded";
    private static final String TEMP_DIRECTORY = "/tmp";
    private static final String TEMP_PHOTO_FILE = "ParentalControl-%s.jpg";
    private static final String TAG = PhotoUtils.class.getSimpleName();
    private static PhotoUtils sInstance = null;

    /**
     * Locale.US keeps the digits ASCII whatever the device locale is, giving names like
     * ParentalControl-IMG_<date>_<time>.jpg. Two calls within the same second return the same
     * name.
     */
    public static String generateTempPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        return String.format(
                TEMP_PHOTO_FILE, new SimpleDateFormat(PHOTO_DATE_FORMAT, Locale.US).format(date));
    }

    /**
     * Decodes with default options, so the bitmap comes back at the density scaling BitmapFactory
     * applies for that resource.
     */
    public static Bitmap getBitmap(Context context, int bitmapId) {
        Resources resources = context.getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        return BitmapFactory.decodeResource(resources, bitmapId, options);
    }

    /**
     * Both paths must fall under locations configured for the FileProvider with authority
     * "<package>.fileprovider", otherwise getUriForFile throws IllegalArgumentException, which
     * doCropPhoto does not catch.
     */
    private Intent getCropImageIntent(String tempFile, String destinationFile, Context context) {
        Uri photoUri =
                FileProvider.getUriForFile(
                        context,
                        context.getApplicationContext().getPackageName() + ".fileprovider",
                        new File(tempFile));
        Uri croppedUri =
                FileProvider.getUriForFile(
                        context,
                        context.getApplicationContext().getPackageName() + ".fileprovider",
                        new File(destinationFile));
        Intent intent = new Intent(INTENT_CROP);
        intent.setPackage("com.sec.android.gallery3d");
        intent.setDataAndType(photoUri, IMAGE_TYPE);
        // Grant read and write access to the shared URIs
        intent.addFlags(1);
        intent.addFlags(2);
        // Putting the output URI in ClipData lets the read and write grant flags reach it as well
        // as the data URI, so the cropping app can write the result.
        ClipData clipData = ClipData.newRawUri(null, croppedUri);
        intent.setClipData(clipData);
        addGalleryIntentExtras(intent, croppedUri, context);
        return intent;
    }

    /**
     * The null check and assignment sit under the class lock, so concurrent first calls create a
     * single instance.
     */
    public static PhotoUtils getInstance() {
        synchronized (PhotoUtils.class) {
            if (sInstance == null) sInstance = new PhotoUtils();
        }
        return sInstance;
    }

    /**
     * The side length of the square crop output comes from an integer resource of the app.
     */
    private int getPhotoPickSize(Context context) {
        return context.getResources().getInteger(2131820564);
    }

    /**
     * mkdirs returns false when the directory already exists, so the isDirectory check lets an
     * existing directory through. A null directory means external storage is unavailable, and that
     * case throws an IOException with no message.
     */
    public static final String pathForCroppedPhoto(String photoFile, Context context)
            throws IOException {
        File photoDir = context.getExternalFilesDir(TEMP_DIRECTORY);
        if (photoDir == null || (!photoDir.mkdirs() && !photoDir.isDirectory())) {
            throw new IOException();
        }

        // A millisecond prefix keeps repeated crops of the same source apart, for example
        // "1700000000000_" + "ParentalControl-IMG_x.jpg".
        String timeStamp = System.currentTimeMillis() + "_";

        return new File(photoDir, timeStamp + photoFile).getAbsolutePath();
    }

    /**
     * Requests a 1:1 crop scaled, up if needed, to photoPickSize by photoPickSize, written to
     * destinationFileUri rather than returned inline.
     */
    public void addGalleryIntentExtras(Intent intent, Uri destinationFileUri, Context context) {
        int photoPickSize = getPhotoPickSize(context);
        intent.putExtra(CROP_EXTRA, true);
        intent.putExtra(SCALE_EXTRA, true);
        intent.putExtra(SCALE_UP_EXTRA, true);
        intent.putExtra(ASPECT_X_EXTRA, 1);
        intent.putExtra(ASPECT_Y_EXTRA, 1);
        intent.putExtra(OUTPUT_X_EXTRA, photoPickSize);
        intent.putExtra(OUTPUT_Y_EXTRA, photoPickSize);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destinationFileUri);
    }

    /**
     * Any exception, including a missing source, is logged and swallowed, so the method returns
     * normally either way. The try-with-resources closes both streams even when the copy stops
     * partway.
     */
    public void copy(File src, File dst) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(src));
                OutputStream out = new BufferedOutputStream(new FileOutputStream(dst))) {
            byte[] buf = new byte[1024];
            int bytesRead;
            while ((bytesRead = in.read(buf)) > 0) {
                out.write(buf, 0, bytesRead);
            }
        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
        }
    }

    /**
     * Returns null when the cropped-photo directory cannot be prepared, so callers must check
     * before starting the activity.
     */
    public Intent doCropPhoto(File tempFile, Context context) {
        Intent newIntent = null;
        try {
            String tempFilePath = tempFile.getAbsolutePath();
            String destinationFilePath = pathForCroppedPhoto(tempFile.getName(), context);
            // A null MIME type lets the scanner infer the type from the file, and the null
            // callback means the scan finishes asynchronously and is not awaited.
            MediaScannerConnection.scanFile(
                    context, new String[] {tempFilePath}, new String[] {null}, null);
            newIntent = getCropImageIntent(tempFilePath, destinationFilePath, context);
        } catch (IOException e) {
            KidsLog.d(TAG, e.getMessage());
        }
        return newIntent;
    }

    /**
     * Reads the whole display photo into memory in 1 KB chunks. It returns null when the provider
     * gives no descriptor, and when opening fails or throws NullPointerException. An error while
     * reading is also only logged and leaves the result null.
     */
    public byte[] loadKidImage(long kidID, Context context) {
        byte[] imageData = null;
        try {
            Uri contactUri =
                    Uri.withAppendedPath(
                            ContentUris.withAppendedId(
                                    ProviderContract.ContactsConstants.CONTENT_URI, kidID),
                            Contacts.Photo.DISPLAY_PHOTO);
            AssetFileDescriptor photoFile;
            photoFile = context.getContentResolver().openAssetFileDescriptor(contactUri, "r");
            if (photoFile == null) return null;
            try (FileInputStream fis = photoFile.createInputStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream(); ) {
                byte[] data = new byte[1024];
                int bytesRead;
                while ((bytesRead = fis.read(data)) != -1) {
                    buf.write(data, 0, bytesRead);
                }
                imageData = buf.toByteArray();
            } catch (Exception e) {
                KidsLog.d(TAG, e.getMessage());
            }
        } catch (IOException e) {
            KidsLog.d(TAG, e.getMessage());
        } catch (NullPointerException e) {
            KidsLog.d(TAG, e.getMessage());
        }

        return imageData;
    }

    /**
     * Returns false for a null or recycled bitmap before touching the provider. With deleteImage
     * false it writes the bitmap as PNG, where the quality argument has no effect. With
     * deleteImage true it asks the provider to remove the photo through a query flag instead.
     */
    public boolean saveUpdatedPhoto(long kidID, Bitmap image, boolean deleteImage, Context context) {
        boolean retValue = false;

        if (image == null || image.isRecycled()) {
            return retValue;
        }

        if (deleteImage == false) {
            try {
                Uri rawContactUri =
                        Uri.withAppendedPath(
                                ContentUris.withAppendedId(
                                        ProviderContract.ContactsConstants.CONTENT_URI, kidID),
                                Contacts.Photo.DISPLAY_PHOTO);
                AssetFileDescriptor updateFile;
                updateFile = context.getContentResolver().openAssetFileDescriptor(rawContactUri, "rw");
                if (updateFile == null) return false;
                try (FileOutputStream fos = updateFile.createOutputStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream(); ) {
                    // The image is compressed fully into memory first, so the provider stream gets
                    // a single complete write.
                    image.compress(CompressFormat.PNG, BITMAP_QUALITY, baos);
                    fos.write(baos.toByteArray());
                } catch (Exception e) {
                    KidsLog.d(TAG, e.getMessage());
                    // Exceptions during compress or write return false instead of propagating.
                    return retValue;
                }
            } catch (IOException e) {
                KidsLog.d(TAG, e.getMessage());
                return retValue;
            } catch (NullPointerException e) {
                KidsLog.d(TAG, e.getMessage());
                return retValue;
            }
        } else {
            Uri rawContactUri =
                    ContentUris.withAppendedId(
                                    ProviderContract.ContactsConstants.CONTENT_URI, kidID)
                            .buildUpon()
                            .appendQueryParameter("deleteKidsPhoto", "true")
                            .build();

            if (rawContactUri != null) {
                // An empty selection is passed, and the provider is left to interpret the
                // deleteKidsPhoto flag.
                context.getContentResolver().delete(rawContactUri, "", null);
            }
        }
        // Reached after a successful write, or after the delete call whatever number of rows it
        // reports.
        retValue = true;
        return retValue;
    }
}
