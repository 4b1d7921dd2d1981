/*
 * Decodes avatar, contact, creation and media images for image views, with the decoding chosen by
 * the mode passed to the constructor. loadBitmap reads the request target by type. Mode 0 resolves
 * contacts, resource ids and paths, and mode 1 asks the content resolver for creation thumbnails.
 * Mode 2 builds upright MediaStore thumbnails, and any other mode decodes the request and may lay
 * it over a color. The display methods turn paths, default colors and records into loads or
 * requests, and the companion holds one shared mode 1 loader plus the static helpers the modes
 * use.
 */
package app.media2

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.provider.ContactsContract
import android.provider.MediaStore
import android.util.Size
import android.widget.ImageView
import androidx.exifinterface.media.ExifInterface
import app.bitmap.BitmapDecoder
import app.bitmap.ImageLoader
import app.bitmap.ImageRequest
import app.config.DefaultResources
import com.sec.android.app.torverel.common.utils.MediaPathUtils
import com.sec.garririo.domain.dto.CreationModel
import app.torverel.local.LocalDataSource
import app.kidsmode.util.KidsModeUtils
import app.model.IndexedSettings
import com.sec.android.app.torverel.R
import config.options.AppInfo2
import garririo.domain.model.KidsRecord
import garririo.domain.model.UsageRecord
import java.io.File
import java.io.IOException

class ProfileImageLoader(cacheSize: Int, val mode: Int) : ImageLoader(cacheSize) {
    override fun loadBitmap(p: ImageRequest): Bitmap? {
        var result: Bitmap? = null
        // Each branch returns on its own. Modes 0 and 2 and the overlay step log failures and give
        // null, and an OutOfMemoryError there also trims the memory cache.
        when (mode){
            0 ->{
                // Contact and profile images
                val source = p.target
                val context = p.appContext

                try {
                    // Targets of any other type fall through and give null. IndexedSettings is
                    // unwrapped to the contact it holds.
                    when (source) {
                        is AppInfo2 -> {
                            result = getContactBitmap(context, source)
                        }
                        is IndexedSettings -> {
                            result = getContactBitmap(context, source.settings)
                        }
                        is Int -> {
                            val res = context.resources
                            result = BitmapDecoder.decodeResourceBitmap(res, source, PhotoIntents.DEFAULT_FLAGS)
                        }
                        is String -> {
                            // Reverses PhotoIntents.getImagePath: "@42" decodes resource id 42. A
                            // non-numeric rest throws and is caught below.
                            if (source.startsWith("@")) {
                                val res = context.resources
                                val answer = source.substring(1)
                                val resId = answer.toInt()
                                result = BitmapDecoder.decodeResourceBitmap(res, resId, PhotoIntents.DEFAULT_FLAGS)
                            } else {
                                val imageUri = source
                                result =
                                    BitmapDecoder.loadBitmap(context.applicationContext, imageUri, PhotoIntents.DEFAULT_FLAGS)
                            }
                        }
                    }
                } catch (e: OutOfMemoryError) {
                    // There's no more space to store the bitmap
                    trimMemoryCache()
                    KidsModeUtils.logWarning(TAG, e.message)
                } catch (e: Throwable) {
                    KidsModeUtils.logWarning(TAG, e.message)
                }
                return result

            }
            1 ->{
                // Creation thumbnails
                val context = p.appContext
                val source = p.target
                KidsModeUtils.logDebug(TAG, "getBitmap [$source]")
                // Only CreationModel targets are handled; anything else returns null.
                if (source is CreationModel) {
                    val uri = MediaPathUtils.getMediaUri(context, source.mediaPath) ?: run {
                        KidsModeUtils.logDebug(TAG, "Creation media is null. : $source")
                        return null
                    }
                    try {
                        // Asks for a thumbnail of about 640 by 640. Only IOException is caught
                        // here, so other errors reach the caller.
                        result = context.contentResolver.loadThumbnail(uri, Size(640, 640), null)
                    } catch (e: IOException) {
                        KidsModeUtils.logWarning(TAG, "Error on getBitmap thumbnail. $source")
                    }
                }
                return result
            }

            2 ->{
                // Media thumbnails
                val context = p.appContext
                // runCatching also catches OutOfMemoryError, so any throw while building the
                // thumbnail becomes a null result.
                result = runCatching {
                    when (val target = p.target) {
                        is KidsRecord -> {
                            // A media row keeps its MediaStore id in createdTime and its mime
                            // type in subtitle.
                            getMediaThumbnail(target.createdTime, context, target.subtitle)
                        }
                        is UsageRecord -> {
                            // A folder's record keeps the id of its media row in timestamp and
                            // the row's mime type in subtitle.
                            getMediaThumbnail(target.timestamp, context, target.subtitle)
                        }
                        else -> null
                    }
                }.getOrElse { error ->
                    KidsModeUtils.logWarning(TAG, error.message)
                    if (error is OutOfMemoryError) {
                        trimMemoryCache()
                    }
                    null
                }
                return result
            }
            else ->{
                // Plain images, optionally drawn over a background color
                result = decodeBitmap(p, PhotoIntents.DEFAULT_FLAGS)
                result?.let {
                    // The request's type is reused as an ARGB color. 0 means no overlay and
                    // returns the decoded bitmap as is, so fully transparent black cannot be used
                    // as a background.
                    val color = p.type
                    if (color != 0) {
                        // Overlay bitmap
                        result = runCatching {
                            val paint = Paint()
                            val width = it.width
                            val height = it.height
                            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(bitmap)

                            canvas.save()
                            paint.alpha = 255
                            val colorBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                            colorBitmap.eraseColor(color)
                            // Draw a color bitmap
                            canvas.drawBitmap(colorBitmap, 0f, 0f, paint)
                            colorBitmap.recycle()

                            // Draw the original bitmap
                            canvas.drawBitmap(
                                it,
                                Rect(0, 0, width, height),
                                Rect(0, 0, width, height),
                                paint
                            )
                            it.recycle()
                            bitmap
                        }.getOrElse { error ->
                            KidsModeUtils.logWarning(TAG, error.message)
                            if (error is OutOfMemoryError) {
                                trimMemoryCache()
                            }
                            null
                        }
                    }
                    return result
                }
                return result
            }

        }
    }

    /**
     * Only mode 0 catches and logs errors thrown while starting a load; in other modes they reach
     * the caller.
     */
    override fun load(model: Any?, view: ImageView) {
        when (mode) {
            0 -> {
                runCatching {
                    super.load(model, view)
                }.exceptionOrNull()?.let { e ->
                    KidsModeUtils.logWarning(TAG, "Error loading contact image: ${e.message}")
                }
            }
            else -> {
                super.load(model, view)
            }
        }
    }

    /**
     * Calls the inherited load directly, so errors are not caught here even in mode 0.
     */
    fun displayPath(view: ImageView, path: String?) {
        super.load(path, view)
    }

    fun displayProfileImage(view: ImageView, path: String?, defaultColor: String?) {
        try {
            when {
                // An @ path names a default contact image by resource id. An id not in
                // DefaultResources.contactImages falls back to the default color.
                !path.isNullOrEmpty() && path.startsWith("@") -> {
                    // initial image
                    val index = path.substring(1).toInt()
                    if (index in DefaultResources.contactImages) {
                        load(index, view)
                    } else {
                        // The default color string is parsed here. A null or malformed color
                        // throws and is caught below, so no request is submitted.
                        submitRequest(ImageRequest(Color.parseColor(defaultColor), view))
                    }
                }
                // A plain path is loaded only if the file exists; an empty path or a missing file
                // uses the default color.
                !path.isNullOrEmpty() && File(path).exists() -> {
                    load(path, view)
                }
                else -> {
                    submitRequest(ImageRequest(Color.parseColor(defaultColor), view))
                }
            }
        } catch (e: Exception) {
            KidsModeUtils.logWarning(TAG, "Error loading profile image: ${e.message}")
        }
    }

    fun displayMediaThumbnail(record: KidsRecord?, view: ImageView) {
        runCatching {
            // Goes through the overridden load, and any throw is logged here whatever the mode.
            load(record, view)
        }.exceptionOrNull()?.let { e ->
            KidsModeUtils.logWarning(TAG, "Error loading media thumbnail: ${e.message}")
        }
    }

    companion object {
        private const val TAG = "g"
        const val MODE_CONTACT = 0
        const val MODE_CREATION = 1
        const val MODE_MEDIA = 2
        const val MODE_PLAIN  = 3

        /**
         * The heap size shifted right by 10 is in KiB, and a tenth of that is the cache size; a
         * 256 MiB heap gives 262144 KiB and a size of 26214. The lazy delegate creates the loader
         * on first use.
         */
        private val creationLoader: ProfileImageLoader by lazy {
            ProfileImageLoader(((Runtime.getRuntime().maxMemory() shr 10).toInt() * 0.1f).toInt(), MODE_CREATION)
        }

        /** The shared loader of creation thumbnails (mode 1), caching up to a tenth of the heap. */
        @JvmStatic
        fun getInstance(): ProfileImageLoader = creationLoader

        /**
         * creationType is the MediaStore row id and filePath is the row's mime type, as the mode 2
         * callers pass them. Returns the thumbnail rotated by the EXIF orientation of the
         * original, or the error thumbnail when there is none.
         */
        fun getMediaThumbnail(creationType: Long, context: Context, filePath: String?): Bitmap {
            var thumbnails: Bitmap? = null
            if (filePath != null && filePath.startsWith("video")) {
                thumbnails = MediaStore.Video.Thumbnails.getThumbnail(
                    context.contentResolver, creationType, MediaStore.Images.Thumbnails.MINI_KIND, null
                )
            } else if (filePath != null && filePath.startsWith("image")) {
                thumbnails = MediaStore.Images.Thumbnails.getThumbnail(
                    context.contentResolver, creationType, MediaStore.Images.Thumbnails.MINI_KIND, null
                )
            }

            if (thumbnails != null) {
                val uri = if (filePath?.startsWith("image") == true) {
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, creationType)
                } else {
                    ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, creationType)
                }

                var orientationDegrees = 0
                try {
                    // Reads the orientation from the full media file, not the thumbnail. Only the
                    // three plain rotations are mapped, so mirrored orientations and read errors
                    // keep 0 degrees.
                    context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { descriptor ->
                        val oEXIF = ExifInterface(descriptor.fileDescriptor)
                        val orientation: Int = oEXIF.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
                        )
                        orientationDegrees = when (orientation) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> 90
                            ExifInterface.ORIENTATION_ROTATE_180 -> 180
                            ExifInterface.ORIENTATION_ROTATE_270 -> 270
                            else -> 0
                        }
                    }
                } catch (e: IOException) {
                    KidsModeUtils.logWarning(TAG, "Unable to determine image orientation")
                }

                val matrix = Matrix().apply {
                    setRotate(orientationDegrees.toFloat())
                }

                // A 90 or 270 degree rotation swaps width and height in the new bitmap; at 0
                // degrees the matrix is the identity.
                thumbnails = Bitmap.createBitmap(
                    thumbnails, 0, 0, thumbnails.width, thumbnails.height, matrix, false
                )
            }

            if (thumbnails == null) {
                thumbnails = BitmapFactory.decodeResource(context.resources, R.drawable.error_thumbnail)
            }
            // If the error drawable itself decodes to null, !! throws, and mode 2's runCatching
            // turns that into a null result.
            return thumbnails!!
        }

        /**
         * Tries three sources in order and stops at the first bitmap: the photo stored for this
         * kid and contact, then the contacts provider photo with high resolution preferred, then
         * the default image at contact.imageIndex.
         */
        fun getContactBitmap(context: Context, contact: AppInfo2): Bitmap? {
            var bitmap: Bitmap? = null
            try {
                val dataSource = LocalDataSource(2)
                val imagePath =
                    dataSource.photoUri(contact.kidId, contact.id).toString()
                bitmap = BitmapDecoder.loadBitmap(context, imagePath, PhotoIntents.DEFAULT_FLAGS)
            } catch (e: Exception) {
                KidsModeUtils.logWarning(
                    TAG,
                    e.message
                )
            }
            if (bitmap == null) {
                val contactUri = ContentUris.withAppendedId(
                    ContactsContract.Contacts.CONTENT_URI, contact.contactId
                )

                // get contact image
                KidsModeUtils.logDebug(TAG, "contact image [$contactUri]")
                // Unlike the first step, this lookup has no local catch, so its errors reach the
                // caller; loadBitmap mode 0 catches them.
                val input =
                    ContactsContract.Contacts.openContactPhotoInputStream(
                        context.contentResolver, contactUri, true
                    )
                input?.use {
                    bitmap = BitmapFactory.decodeStream(it)
                }
            }

            if (bitmap == null) {
                // use default profile image
                bitmap = PhotoIntents.loadBitmapFromResource(
                    DefaultResources.contactImages[contact.imageIndex], context
                )
            }
            return bitmap
        }
    }
}
