/*
 * Builds the intents for taking, picking and cropping a profile photo, and reads the chosen
 * image's location back from the result intent. Camera capture writes to a URI the caller
 * supplies. Gallery picking and cropping target one fixed gallery package and ask for a square
 * crop whose side comes from R.integer.photo_max_dimension. Their output goes to a new file under
 * the app's external files "/tmp" directory, shared through the FileProvider authority
 * "<package>.fileprovider". The intent builders log failures and return null instead of throwing.
 */
package com.sec.android.app.torverel.parentalcontrol.common.utils;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.theme.ThemeManager;
import com.sec.garririo.utils.KidsLog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoUtils {
    private static final String TAG = PhotoUtils.class.getSimpleName();
    /**
     * Quoted IMG is literal text, followed by the date and 24-hour time down to seconds.
     */
    private static final String PHOTO_DATE_FORMAT = "'IMG'_yyyyMMdd_HHmmss";
    /**
     * %s receives the timestamp, giving "ParentalControl-IMG_<date>_<time>.jpg".
     */
    private static final String TEMP_PHOTO_FILE = "ParentalControl-%s.jpg";
    // crop photo param
    private static final String INTENT_CROP = "com.android.camera.action.CROP";
    public static final String IMAGE_TYPE = "image/*";
    private static final String CROP_EXTRA = "crop";
    private static final String SCALE_EXTRA = "scale";
    private static final String SCALE_UP_EXTRA = "scaleUpIfNeeded";
    private static final String ASPECT_X_EXTRA = "aspectX";
    private static final String ASPECT_Y_EXTRA = "aspectY";
    private static final String OUTPUT_X_EXTRA = "outputX";
    private static final String OUTPUT_Y_EXTRA = "outputY";
    public static final String OUTPUT = "output";
    /**
     * Passed to getExternalFilesDir as the subdirectory type.
     */
    private static final String TEMP_DIRECTORY = "/tmp";

    /**
     * Every other member is static, so the instance holds no state.
     */
    private PhotoUtils() {
    }

    public static PhotoUtils getInstance() {
        return InstanceHolder.sInstance;
    }

    // retrieve an intent to open camera
    public static Intent getIntentForCamera(Context context, Uri photoUri) {
        // Returns null on devices without any camera and when photoUri is null.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            try {
                if (photoUri != null) {
                    Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imageCaptureIntent.putExtra(
                            MediaStore.EXTRA_OUTPUT, photoUri);
                    return imageCaptureIntent;
                }
            } catch (Exception e) {
                KidsLog.w(TAG, "Error accessing picture file");
            }
        } else {
            KidsLog.i(TAG, "Camera app is not supported");
        }
        return null;
    }

    // Open Photo Gallery intent
    public static Intent getIntentForGallery(Context context) {
        try {
            Intent photoPickerIntent = null;
            // Created before the intent so the same FileProvider URI serves as ClipData and as the
            // output extra.
            Uri photoUri = getUriForCroppedPhoto(context);

            photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.setPackage("com.sec.android.gallery3d");
            photoPickerIntent.setType(IMAGE_TYPE);
            photoPickerIntent.putExtra("set-as-contactphoto", true);
            // The grant flags cover URIs in the ClipData too, letting the gallery write the
            // cropped result into the app's file.
            photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            photoPickerIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            photoPickerIntent.setClipData(ClipData.newRawUri(null, photoUri));
            addGalleryIntentExtras(photoPickerIntent, photoUri, context);
            return photoPickerIntent;

        } catch (Exception e) {
            KidsLog.w(TAG, "Error accessing picture file");
        }
        return null;
    }

    // retrieve image path from photo intent
    public static String getImagePathFromPhotoIntent(Context context, Intent data) {
        // A non-zero "clip_art_result" wins and is resolved by ThemeManager. Otherwise the path
        // part of the "output" extra URI is returned. With no intent or no extras the result is
        // null.
        String photoPath = null;
        if (data != null && data.getExtras() != null) {
            int clipArtId = data.getExtras().getInt("clip_art_result", 0);
            if (clipArtId != 0) {
                photoPath = ThemeManager.getInstance().getClipArtPath(context, clipArtId);
            } else {
                Uri photoUri = (Uri) data.getExtras().get(OUTPUT);
                if (photoUri != null) {
                    photoPath = photoUri.getPath();
                }
            }
        }

        return photoPath;
    }

    public static Intent getIntentForPhotoCrop(Context context, Uri photoUri) {
        // The URI's path is treated as a file path. The crop intent is only built when that file
        // exists.
        if (photoUri != null && !TextUtils.isEmpty(photoUri.getPath())) {
            try {
                File photoFile = new File(photoUri.getPath());
                if (photoFile.exists()) {
                    return doCropPhoto(photoFile, context);
                }
            } catch (Exception e) {
                KidsLog.w(TAG, "Error accessing picture file");
            }
        }
        return null;
    }

    public static Uri getUriForCroppedPhoto(Context context) {
        try {
            // The timestamp name plus the millisecond prefix added in getFilePathForCroppedPhoto
            // gives each call a new file.
            String cropPhotoName = generateTempPhotoFileName();
            String workingTempPhotoPath = getFilePathForCroppedPhoto(cropPhotoName, context);
            return FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider", new File(workingTempPhotoPath));
        } catch (Exception e) {
            KidsLog.w(TAG, "Error accessing picture file");
        }
        return null;
    }

    private static void addGalleryIntentExtras(Intent cropIntent, Uri photoUri, Context context) {
        // One value is used for outputX and outputY, which matches the 1:1 aspect ratio, so the
        // result is a square of that side.
        int photoSize = context.getResources().getInteger(R.integer.photo_max_dimension);

        cropIntent.putExtra(CROP_EXTRA, true);
        cropIntent.putExtra(SCALE_EXTRA, true);
        cropIntent.putExtra(SCALE_UP_EXTRA, true);
        cropIntent.putExtra(ASPECT_X_EXTRA, 1);
        cropIntent.putExtra(ASPECT_Y_EXTRA, 1);
        cropIntent.putExtra(OUTPUT_X_EXTRA, photoSize);
        cropIntent.putExtra(OUTPUT_Y_EXTRA, photoSize);
        cropIntent.putExtra(OUTPUT, photoUri);
    }

    // crop existing photo image using samsung gallery intent
    private static Intent doCropPhoto(File photoFile, Context context) {
        try {
            String photoPath = photoFile.getAbsolutePath();
            String croppedPhotoPath = getFilePathForCroppedPhoto(photoFile.getName(), context);
            MediaScannerConnection.scanFile(context, new String[]{photoPath}, new String[]{null}, null);
            return getCropImageIntent(photoPath, croppedPhotoPath, context);
        } catch (IOException e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return null;
    }

    private static String generateTempPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        // Locale.US keeps the digits ASCII.
        SimpleDateFormat dateFormat = new SimpleDateFormat(PHOTO_DATE_FORMAT, Locale.US);
        String photoTimeStamp = dateFormat.format(date);
        return String.format(TEMP_PHOTO_FILE, photoTimeStamp);
    }

    /**
     * The source goes in the intent data and the destination in ClipData, so the read and write
     * grants reach both FileProvider URIs.
     */
    private static Intent getCropImageIntent(String photoPath, String cropPhotoPath, Context context) {

        String packageName = context.getApplicationContext().getPackageName();
        Uri photoUri = FileProvider.getUriForFile(context, packageName + ".fileprovider", new File(photoPath));
        Uri cropPhotoUri = FileProvider.getUriForFile(context, packageName + ".fileprovider", new File(cropPhotoPath));

        Intent intent = new Intent(INTENT_CROP);
        intent.setPackage("com.sec.android.gallery3d");
        intent.setDataAndType(photoUri, IMAGE_TYPE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        intent.setClipData(ClipData.newRawUri(null, cropPhotoUri));

        addGalleryIntentExtras(intent, cropPhotoUri, context);

        // Handle processing of output image and its save location specific to crop intent
        Bundle myExtras = intent.getExtras();
        if (myExtras != null) {
            Uri output = (Uri) myExtras.get(OUTPUT);
            if (output == null) {
                Uri cropOutput = intent.getData();
                if (cropOutput != null) {
                    myExtras.putParcelable(OUTPUT, cropOutput);
                    intent.putExtras(myExtras);
                } else {
                    return null;
                }
            }
        } else {
            return null;
        }

        return intent;
    }

    /**
     * Returns "<external files>/tmp/<millis>_<name>", e.g. "a.jpg" becomes "<millis>_a.jpg".
     * Throws when external storage is unavailable or the directory can't be made.
     */
    private static String getFilePathForCroppedPhoto(String photoFileName, Context context) throws IOException {
        String workingStoragePath;
        File storage = context.getExternalFilesDir(TEMP_DIRECTORY);
        // mkdirs returns false when the directory already exists, so isDirectory decides whether
        // that is a real failure.
        if (storage == null || (!storage.mkdirs() && !storage.isDirectory())) {
            throw new IOException();
        }
        String uniquePrefix = System.currentTimeMillis() + "_";
        File file = new File(storage, uniquePrefix + photoFileName);
        workingStoragePath = file.getAbsolutePath();
        return workingStoragePath;
    }

    private static class InstanceHolder {
        private static final PhotoUtils sInstance = new PhotoUtils();
    }
}
