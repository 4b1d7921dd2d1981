/*
 * Decodes bitmaps from network URLs, local file paths, content URIs and drawable resources, and
 * writes bitmaps to content URIs as PNG. Each raster path works in two passes: a bounds-only
 * decode, then calculateInSampleSize to get a power-of-two factor against maxSize, then the real
 * decode with that factor. Bitmaps from files and content URIs are then turned upright by reading
 * the EXIF orientation and passing it to rotateBitmap. Most failures are logged through logWarning
 * and end in a null result rather than an exception. Network read timeouts depend on the active
 * transport reported by getCurrentNetworkCapabilities.
 */
package app.bitmap

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.VectorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.webkit.URLUtil
import androidx.exifinterface.media.ExifInterface
import app.kidsmode.util.KidsModeUtils.logWarning
import com.samsung.android.graphics.spr.SemPathRenderingDrawable
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Holds no mutable state, only constants, so its methods can be called in any order and from any
 * caller.
 */
internal object BitmapDecoder {
    private const val NO_ROTATION = 0
    private const val TAG = "f"

    /**
     * Doubles the factor while both halved dimensions, divided by it, stay at least reqSize, so
     * the smaller side decides when to stop. For a 4000x3000 image with reqSize 500, the halves
     * are 2000x1500: the factor goes 1, 2, 4 and stops at 4 because 1500/8 is below 500, which
     * decodes at 1000x750. The result is 1 when neither side exceeds reqSize, including unreadable
     * bounds.
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqSize: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqSize || width > reqSize) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            while (halfHeight / inSampleSize >= reqSize && halfWidth / inSampleSize >= reqSize) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * Picks the source by the string's form: a network URL first, then an existing file path, and
     * otherwise a content URI. A maxSize of zero or less means decoding at full size. Returns null
     * when nothing could be decoded.
     */
    fun loadBitmap(context: Context, url: String, maxSize: Int): Bitmap? {
        var bitmap: Bitmap? = null
        if (URLUtil.isNetworkUrl(url)) {
            try {
                openUrlStream(url).use {
                    val bais = ByteArrayOutputStream()
                    var nRead: Int
                    val data = ByteArray(1024)
                    // Buffers the whole response in memory because both the bounds pass and the
                    // real decode need the bytes, and a network stream cannot be read twice.
                    while (it.read(data).also { size -> nRead = size } != -1) {
                        bais.write(data, 0, nRead)
                    }
                    val source = bais.toByteArray()
                    var inSampleSize = 1
                    if (maxSize > 0) {
                        val options = BitmapFactory.Options()
                        // With inJustDecodeBounds set, only outWidth and outHeight are filled in
                        // and no pixels are allocated.
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeByteArray(source, 0, source.size, options)
                        inSampleSize = calculateInSampleSize(options, maxSize)
                    }

                    val decodeOpts = BitmapFactory.Options()
                    decodeOpts.inSampleSize = inSampleSize
                    bitmap = BitmapFactory.decodeByteArray(source, 0, source.size, decodeOpts);
                }
            } catch (ex: java.lang.Exception) {
                logWarning(TAG, "Exception while decoding Bitmap. " + ex.message)
            }
        } else {
            val file = File(url)
            if (file.isFile) {
                var inSampleSize = 1
                if (maxSize > 0) {
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(url, options)
                    inSampleSize = calculateInSampleSize(options, maxSize)
                }

                try {
                    FileInputStream(file).use { stream ->
                        stream.fd?.let {
                            val decodeOpts = BitmapFactory.Options()
                            decodeOpts.inSampleSize = inSampleSize
                            bitmap = BitmapFactory.decodeFileDescriptor(it, null, decodeOpts)
                        }
                    }
                } catch (ex: Exception) {
                    logWarning(TAG, "decodeFileBitmap. " + ex.message)
                }

                // If the EXIF reader cannot be built, ei stays null, getExifRotation gives 0 and
                // the bitmap is returned unrotated.
                bitmap?.let {
                    var ei: ExifInterface? = null
                    try {
                        ei = ExifInterface(url)
                    } catch (ex: IOException) {
                        logWarning(TAG, "getExifOrientation. " + ex.message)
                    }
                    val rotationAngle = getExifRotation(ei)
                    // Only the three pure rotations give a positive angle. Mirrored and transposed
                    // orientations leave the bitmap as decoded.
                    if (rotationAngle > NO_ROTATION) {
                        bitmap = rotateBitmap(it, rotationAngle)
                    }
                }
            } else {
                // uri
                val uri = Uri.parse(url)
                try {
                    // A null descriptor from the resolver skips the block and leaves the result
                    // null. use closes the descriptor only after both the decodes and the EXIF
                    // read are done.
                    context.contentResolver.openAssetFileDescriptor(uri, "r")?.use {
                        val fd = it.fileDescriptor
                        bitmap = fd?.let {
                            var inSampleSize = 1
                            if (maxSize > 0) {
                                val options = BitmapFactory.Options()
                                options.inJustDecodeBounds = true
                                BitmapFactory.decodeFileDescriptor(fd, null, options)
                                inSampleSize = calculateInSampleSize(options, maxSize)
                            }
                            val decodeOpts = BitmapFactory.Options()
                            decodeOpts.inSampleSize = inSampleSize
                            BitmapFactory.decodeFileDescriptor(fd, null, decodeOpts)
                        }
                        bitmap?.let {
                            var ei: ExifInterface? = null
                            try {
                                fd?.let { ei = ExifInterface(fd) }
                            } catch (ex: IOException) {
                                logWarning(TAG, "getExifOrientation. " + ex.message)
                            }
                            val rotationAngle = getExifRotation(ei)
                            if (rotationAngle > NO_ROTATION) {
                                bitmap = rotateBitmap(it, rotationAngle)
                            }
                        }
                    }
                } catch (ex: IOException) {
                    // Only I/O failures are caught here. They are logged and the bitmap assigned
                    // so far, if any, is returned.
                    logWarning(TAG, "Error on decoding url. " + ex.message)
                }
            }
        }
        return bitmap
    }

    /**
     * Vector drawables are drawn into an ARGB_8888 bitmap at their intrinsic size, with no maxSize
     * limit. Every other drawable goes through BitmapFactory with sampling.
     */
    fun decodeResourceBitmap(res: Resources, resourceId: Int, maxSize: Int): Bitmap? {
        var bitmap: Bitmap? = null
        val dr = res.getDrawable(resourceId, null)
        if (dr is SemPathRenderingDrawable || dr is VectorDrawable) {
            bitmap = Bitmap.createBitmap(dr.intrinsicWidth, dr.intrinsicHeight, Bitmap.Config.ARGB_8888)
            // Drawing is skipped for an empty bitmap, but that bitmap is still returned.
            if (bitmap!!.getHeight() > 0 && bitmap!!.getWidth() > 0) {
                try {
                    val canvas = Canvas(bitmap!!)
                    dr.setBounds(0, 0, canvas.width, canvas.height)
                    dr.draw(canvas)
                } catch (e: Exception) {
                    logWarning(TAG, "decodeDrawableBitmap. " + e.message)
                }
            }
        }

        // Reached for every drawable that is not a vector type.
        if (bitmap == null) {
            var inSampleSize = 1
            if (maxSize > 0) {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeResource(res, resourceId, options)
                inSampleSize = calculateInSampleSize(options, maxSize)
            }
            val decodeOpts = BitmapFactory.Options()
            decodeOpts.inSampleSize = inSampleSize
            bitmap = BitmapFactory.decodeResource(res, resourceId, decodeOpts)
        }
        return bitmap
    }

    /**
     * Sets only the read timeout: 30 s on Wi-Fi, 60 s on cellular, and 15 s for any other
     * transport or no network. The caller owns the returned stream and closes it through use.
     */
    private fun openUrlStream(url: String): InputStream {
        val urlConnection = URL(url).openConnection() as HttpURLConnection
        urlConnection.doInput = true
        val timeout = if (getCurrentNetworkCapabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) {
            30 * 1000
        } else if (getCurrentNetworkCapabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true) {
            60 * 1000
        } else {
            // if other connection
            15 * 1000
        }
        urlConnection.readTimeout = timeout
        urlConnection.connect()
        return urlConnection.inputStream
    }

    /**
     * Maps the EXIF orientation to clockwise degrees. A null reader, a missing tag (read as -1) or
     * any other value gives 0.
     */
    private fun getExifRotation(ei: ExifInterface?): Int {
        var angle = NO_ROTATION
        ei?.let {
            when (ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> angle = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> angle = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> angle = 270
                else -> Unit
            }
        }
        return angle
    }

    /**
     * Rotates around the centre, and createBitmap sizes the result to the rotated bounds, so 90
     * degrees turns 400x300 into 300x400. On success the original is recycled, so callers must use
     * only the returned bitmap. On any failure the original is returned unrecycled.
     */
    private fun rotateBitmap(bitmapOrg: Bitmap, rotationAngle: Int): Bitmap {
        var rotatedBitmap = bitmapOrg
        try {
            val matrix = Matrix().apply { setRotate(rotationAngle.toFloat(), bitmapOrg.width / 2.toFloat(), bitmapOrg.height / 2.toFloat()) }
            rotatedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.width, bitmapOrg.height, matrix, true)
            // createBitmap can hand back the same instance, and recycling it then would also
            // recycle the result.
            if (rotatedBitmap != bitmapOrg) {
                bitmapOrg.recycle()
            }
            return rotatedBitmap
        } catch (ex: java.lang.OutOfMemoryError) {
            logWarning(TAG, "rotateBitmap. " + ex.message)
        } catch (ex: java.lang.Exception) {
            logWarning(TAG, "rotateBitmap. " + ex.message)
        }
        return rotatedBitmap
    }

    /**
     * Opens the URI in "rw" mode. A null descriptor writes nothing, and errors are logged, not
     * thrown.
     */
    fun writeBitmap(context: Context, uri: Uri, bitmap: Bitmap) {
        try {
            context.contentResolver.openAssetFileDescriptor(uri, "rw")?.use {
                writeBitmapToDescriptor(it, bitmap)
            }
        } catch (ex: java.lang.Exception) {
            logWarning(TAG, "writeBytes : " + ex.message)
        }
    }

    /**
     * Compresses the full PNG into memory, then writes it in one call. PNG is lossless, so the
     * quality of 100 has no effect.
     */
    private fun writeBitmapToDescriptor(assetFileDescriptor: AssetFileDescriptor, bitmap: Bitmap) {
        try {
            assetFileDescriptor.createOutputStream().use { stream ->
                ByteArrayOutputStream().run {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, this)
                    stream.write(this.toByteArray())
                }
            }
        } catch (ex: java.lang.Exception) {
            logWarning(TAG, "writeBytesWithOutputStream : " + ex.message)
        }
    }

    /** The capabilities of the active network, or null when there is none. */
    fun getCurrentNetworkCapabilities(): NetworkCapabilities? {
        val manager = com.bumptech.glide.d.E().appContext.getSystemService(ConnectivityManager::class.java) ?: return null
        return manager.getNetworkCapabilities(manager.activeNetwork)
    }

    /** The same as loadBitmap, under the name the profile photo task uses. */
    fun decode(context: Context, url: String, maxSize: Int): Bitmap? = loadBitmap(context, url, maxSize)
}
