/*
 * Consumer loop for ImageLoader: it blocks on the request stack's monitor while the stack is
 * empty, pops the newest request and decodes it through loadBitmap. It then posts a RunnableTask
 * with the result to the main thread, and stops when interrupted.
 */
package app.bitmap

import app.kidsmode.util.KidsModeUtils
import tasks.RunnableTask
import java.util.Stack

class ImageLoaderThread(val loader: ImageLoader) :
    Thread(ImageLoaderThread::class.java.simpleName) {
    override fun run() {
        try {
            var shouldTerminate = false
            do {
                val imageRequestQueue = loader.queue.value as Stack<ImageRequest>
                synchronized(imageRequestQueue) {
                    if (imageRequestQueue.isEmpty()) {
                        (imageRequestQueue as java.lang.Object).wait()
                    }
                }
                // The emptiness check is repeated under a second lock because cancelAll can clear
                // the stack between the two blocks. An empty stack gives null and sets
                // shouldTerminate, which only triggers the log after the loop.
                val imageRequest = synchronized(imageRequestQueue) {
                    if (imageRequestQueue.isEmpty()) null else imageRequestQueue.pop()
                        .also { loader.queue.removeImageRequest(it) }
                }
                if (imageRequest != null) {
                    val bitmap = loader.loadBitmap(imageRequest)
                    // Caches a bitmap only if it is non-null, not already cached, and its request
                    // does not set skipCache. The post still happens when bitmap is null.
                    if (bitmap != null &&
                        loader.memoryCache.get(imageRequest.key) == null && !imageRequest.skipCache) {
                        loader.memoryCache.put(imageRequest.key, bitmap)
                    }
                    loader.mainHandler.post(RunnableTask(1, bitmap, imageRequest))
                } else {
                    shouldTerminate = true
                }
            } while (!Thread.interrupted())

            if (shouldTerminate)
                KidsModeUtils.logInfo("q", "ImageLoaderThread - Image to load cannot be null.")
        } catch (e: InterruptedException) {
            app.logging.LogHelper.logWarning("ImageLoaderThread - InterruptedException. ", e.message, "q")
        }
    }
}
