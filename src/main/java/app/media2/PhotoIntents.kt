/*
 * Builds the intents and temporary files used to take, pick and crop a square photo, and resolves
 * image ids into bitmaps or paths. Temporary images live in the app's external files directory
 * under tmp. createTempFilePath names them, createCroppedPhotoUri and getCropIntent expose them
 * through the app's FileProvider authority, and getOutputPath later rebuilds a file path from an
 * output URI's last segment in that same directory. Resource images are encoded as an @ followed
 * by the id, which ProfileImageLoader decodes again. Methods taking a nullable context return null
 * when it is null.
 */
package app.media2

import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import app.bitmap.BitmapDecoder
import app.kidsmode.util.KidsModeUtils
import app.theme.ThemeResources
import com.sec.android.app.torverel.R
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PhotoIntents {
    const val DEFAULT_FLAGS: Int = 0

    fun putCropExtras(context: Context, intent: Intent, uri: Uri?) {
        // Sets up a square crop: aspect 1:1 and an output side read from a resource integer, with
        // the result written to uri.
        val photoSize: Int = context.resources.getInteger(R.integer.photo_max_dimension)
        intent.putExtra("crop", true)
        intent.putExtra("scale", true)
        intent.putExtra("scaleUpIfNeeded", true)
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", photoSize)
        intent.putExtra("outputY", photoSize)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.putExtra("set-as-contactphoto", true)
    }

    fun loadBitmapFromResource(imageId: Int, context: Context?): Bitmap? {
        if (context != null) {
            val uri: Uri = ThemeResources.getUri(imageId, context)
            // Resource-backed images are decoded by id; any other scheme is loaded from the URI
            // path.
            if (ContentResolver.SCHEME_ANDROID_RESOURCE == uri.scheme) {
                val res: Resources = context.resources
                return BitmapDecoder.decodeResourceBitmap(res, imageId, DEFAULT_FLAGS)
            }
            val imagePath: String? = uri.path
            if (imagePath != null) {
                return BitmapDecoder.loadBitmap(context, imagePath, DEFAULT_FLAGS)
            }
        }
        return null
    }

    fun getImagePath(imageId: Int, context: Context?): String? {
        if (context != null) {
            val uri: Uri = ThemeResources.getUri(imageId, context)
            if (ContentResolver.SCHEME_ANDROID_RESOURCE == uri.scheme) {
                // Resources have no file path, so the id is encoded as @ plus the id; id 42 gives
                // "@42". ProfileImageLoader strips the @ and decodes that id.
                return "@$imageId"
            }
            return uri.path
        }
        return null
    }

    @Throws(IOException::class)
    fun createTempFilePath(context: Context, imageName: String): String {
        val outputDir: File? = context.getExternalFilesDir("/tmp")
        // mkdirs returns false when the directory already exists, so isDirectory decides. An
        // unavailable external directory or a failed create throws IOException.
        if (outputDir == null || !outputDir.mkdirs() && !outputDir.isDirectory) {
            throw IOException()
        }
        // The millisecond prefix keeps repeated names apart, giving names such as
        // <millis>_photo.jpg.
        val path: String =
            File(outputDir, System.currentTimeMillis().toString() + "_" + imageName).absolutePath
        return path
    }

    fun getOutputPath(context: Context?, intent: Intent?): String? {
        if (context != null && intent != null) {
            intent.getExtras()?.apply {
                // A clip art choice takes priority over a captured or cropped file.
                val clipArtId: Int = getInt("clip_art_result", 0)
                if (clipArtId != 0) {
                    return getImagePath(clipArtId, context)
                }

                val uri: Uri? = get(MediaStore.EXTRA_OUTPUT) as Uri?
                if (uri != null) {
                    // Rebuilds the path from the URI's last segment, so it only matches files kept
                    // directly in the tmp directory.
                    return context.getExternalFilesDir("/tmp")
                        .toString() + File.separator + uri.lastPathSegment
                }
            }
        }
        return null
    }

    fun getCameraIntent(context: Context?, capturedImage: Uri?): Intent? {
        if (context != null) {
            // Returns null unless the device has a camera and an output URI was given; the capture
            // app writes its image to that URI.
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                if (capturedImage != null) {
                    val captureIntent: Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImage)
                    return captureIntent
                }
                KidsModeUtils.logWarning(TAG, "Captured image is null.")
            } else {
                KidsModeUtils.logInfo(TAG, "Camera app is not supported")
            }
        }
        return null
    }

    fun getGalleryIntent(context: Context?): Intent? {
        if (context != null) {
            try {
                // A fresh temp URI receives the cropped result; no file is created at this point.
                val uri: Uri? = createCroppedPhotoUri(context)
                val intent: Intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.setPackage("com.sec.android.gallery3d")
                intent.setType("image/*")
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                // Putting the output URI in ClipData lets the read and write grant flags also
                // cover it.
                intent.setClipData(ClipData.newRawUri(null, uri))
                putCropExtras(context, intent, uri)
                return intent
            } catch (e: Exception) {
                KidsModeUtils.logWarning(TAG, "getIntentForGallery : " + e.message)
            }
        }
        return null
    }

    fun getCropIntent(context: Context?, cropPhotoUri: Uri?): Intent? {
        if (context != null && cropPhotoUri != null) {
            val path: String? = cropPhotoUri.getPath()
            if (path == null || path.isNotEmpty()) {
                try {
                    val filePath: String =
                        context.getExternalFilesDir("/tmp").toString() + File.separator + cropPhotoUri.lastPathSegment
                    val photoFile: File = File(filePath)
                    // The source must already exist in the tmp directory under the URI's last
                    // segment; otherwise the method returns null.
                    if (photoFile.exists()) {
                        val photoFilePath: String = photoFile.absolutePath
                        // The crop writes to a separate new timestamped file, so the source file
                        // is kept apart from the output.
                        val tempFilePath: String = createTempFilePath(context, photoFile.name)
                        val outputUri: Uri? =
                            FileProvider.getUriForFile(
                                context,
                                "com.sec.android.app.torverel.fileprovider",
                                File(photoFilePath)
                            )
                        val outUri: Uri? = FileProvider.getUriForFile(
                            context,
                            "com.sec.android.app.torverel.fileprovider",
                            File(tempFilePath)
                        )
                        // Registers the source file with the media scanner before the crop starts.
                        MediaScannerConnection.scanFile(context, Array(1) { photoFilePath }, arrayOf<String?>(null), null)
                        val intent: Intent = Intent("com.android.camera.action.CROP")
                        intent.setPackage("com.sec.android.gallery3d")
                        // The source travels as the intent data and the output travels in
                        // ClipData, so both URIs get the read and write grants.
                        intent.setDataAndType(outputUri, "image/*")
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        intent.setClipData(ClipData.newRawUri(null, outUri))
                        putCropExtras(context, intent, outUri)
                        return intent
                    }
                } catch (e: Exception) {
                    KidsModeUtils.logWarning(
                        TAG,
                        "getIntentForPhotoCrop : " + e.message
                    )
                }
            }
        }
        return null
    }

    fun createCroppedPhotoUri(context: Context?): Uri? {
        if (context != null) {
            try {
                // Locale.US keeps the date digits ASCII. After createTempFilePath adds its prefix,
                // the name becomes <millis>_ParentalControl-IMG_yyyyMMdd_HHmmss.jpg.
                val timeStamp: String =
                    SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US).format(
                        Date(System.currentTimeMillis())
                    )
                val photoFilePath: String = createTempFilePath(
                    context, String.format("ParentalControl-%s.jpg", timeStamp)
                )

                return FileProvider.getUriForFile(
                    context,
                    "com.sec.android.app.torverel.fileprovider",
                    File(photoFilePath)
                )
            } catch (e: Exception) {
                KidsModeUtils.logWarning(TAG, "get cropped photo from file path. : " + e.message)
            }
        }
        return null
    }

    private const val TAG = "e"
}
