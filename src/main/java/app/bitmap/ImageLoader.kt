/*
 * Loads bitmaps into ImageViews through a memory cache and one background thread. submitRequest
 * shows a cached bitmap at once. On a miss it blanks the view, pushes the request onto the stack
 * held in queue under that stack's lock, wakes the waiting thread, and starts an ImageLoaderThread
 * if none exists. That thread pops the newest request, calls the subclass's loadBitmap, caches the
 * result and posts it through mainHandler. cancelAll tears this down, and onTrimMemory shrinks the
 * cache.
 */
package app.bitmap

import java.util.Stack
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import app.kidsmode.util.KidsModeUtils
import app.torverel.local.ObjectHolder

abstract class ImageLoader(maxEntries: Int) : ComponentCallbacks2 {
    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Picks a decoder by the runtime type of request.target: a String path, an Int resource id
         * or raw bytes. Any other type gives null, and so does any exception thrown while
         * decoding, after a warning is logged.
         */
        fun decodeBitmap(request: ImageRequest, targetSize: Int): Bitmap? =
            (runCatching {
                request.run {
                    when (val pathFile = target) {
                        is String ->
                            BitmapDecoder.loadBitmap(
                                appContext,
                                pathFile,
                                targetSize
                            )

                        is Int ->
                            BitmapDecoder.decodeResourceBitmap(
                                appContext.resources,
                                pathFile,
                                targetSize
                            )

                        is ByteArray -> {
                            // For bytes with a positive targetSize, a bounds-only decode fills in
                            // the dimensions without allocating pixels, and calculateInSampleSize
                            // turns them into a sample size. A targetSize of zero or less decodes
                            // at full size with sample size 1.
                            val opts = if (targetSize > 0) {
                                BitmapFactory.Options().run {
                                    inJustDecodeBounds = true
                                    BitmapFactory.decodeByteArray(
                                        pathFile,
                                        0,
                                        pathFile.size,
                                        this
                                    )
                                    BitmapDecoder.calculateInSampleSize(this, targetSize)
                                }
                            } else 1
                            BitmapFactory.decodeByteArray(pathFile, 0, pathFile.size, BitmapFactory.Options().apply { inSampleSize = opts })
                        }

                        else -> null
                    }
                }
            }).getOrElse { ex ->
                app.logging.LogHelper.logWarning("Error on getBitmap. ", ex.message, "q")
                null
            }
    }

    var loaderThread: ImageLoaderThread? = null
    val memoryCache = BitmapCache(maxEntries)
    val queue = ObjectHolder(28)
    val mainHandler = Handler(Looper.getMainLooper())

    abstract fun loadBitmap(request: ImageRequest): Bitmap?

    fun cancelAll() {
        // Interrupting ends the thread's loop, and clearing the field lets the next cache miss
        // start a fresh thread.
        loaderThread?.run {
            interrupt()
            loaderThread = null
        }
        // Locks the same object ImageLoaderThread waits on, so clearing cannot interleave with a
        // push or a pop.
        synchronized(queue.value!!) {
            (queue.value as Stack<*>).clear()
        }
        memoryCache.evictAll()
        // A null token removes every pending post, so results produced before the cancel are not
        // delivered.
        mainHandler.removeCallbacksAndMessages(null)
    }

    fun trimMemoryCache() {
        // Trims to half the current size() value, so 10 becomes 5.
        memoryCache.trimToSize(memoryCache.size() shr 1)
    }

    fun submitRequest(request: ImageRequest) {
        val bitmapT = memoryCache[request.key]
        if (bitmapT == null) {
            request.apply {
                view?.setImageBitmap(null)
                synchronized(queue.value!!) {
                    // The push puts this request on top, so the thread's pop serves it before
                    // older ones. notifyAll wakes a thread blocked in wait.
                    queue.removeImageRequest(this)
                    (queue.value as Stack<ImageRequest>).push(this)
                    (queue.value as java.lang.Object).notifyAll()
                }
            }
            if (loaderThread == null) {
                loaderThread = ImageLoaderThread(this).apply {
                    priority = Thread.MAX_PRIORITY
                    start()
                }
            }
        } else {
            request.view?.setImageBitmap(bitmapT)
        }
    }

    open fun load(target: Any?, view: ImageView) {
        submitRequest(ImageRequest(target, view))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        KidsModeUtils.logInfo("q", "onConfigurationChanged [$newConfig]")
    }

    override fun onLowMemory() {
        KidsModeUtils.logInfo("q", "onLowMemory")
    }

    override fun onTrimMemory(level: Int) {
        KidsModeUtils.logInfo("q", "onTrimMemory [$level]")
        // TRIM_MEMORY_BACKGROUND and higher levels only halve the cache. Levels from
        // TRIM_MEMORY_UI_HIDDEN up to just below it evict everything, and lower levels leave the
        // cache untouched.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            trimMemoryCache()
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            memoryCache.evictAll()
        }
    }
}
