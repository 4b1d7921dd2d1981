package media

import app.media2.ProfileImageLoader

/** The shared loader of creation previews (mode 1 of ProfileImageLoader); release drops it with its queue and cache. */
object PreviewLoaders {
    private var loader: ProfileImageLoader? = null

    @JvmStatic
    val instance: ProfileImageLoader
        @Synchronized get() = loader ?: ProfileImageLoader(((Runtime.getRuntime().maxMemory() shr 10).toInt() * 0.1f).toInt(), 1).also { loader = it }

    @JvmStatic
    @Synchronized
    fun release() {
        loader?.cancelAll()
        loader?.memoryCache?.evictAll()
        loader = null
    }
}
