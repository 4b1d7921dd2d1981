package app.media2

/**
 * The shared image loaders of the album and media lists: [instance] decodes media thumbnails,
 * [defaultLoader] plain images. Each caches up to a tenth of the heap.
 */
object ImageLoaderProvider {
    private fun cacheSize(): Int = ((Runtime.getRuntime().maxMemory() shr 10).toInt() * 0.1f).toInt()

    val instance: ProfileImageLoader by lazy { ProfileImageLoader(cacheSize(), 2) }

    val defaultLoader: ProfileImageLoader by lazy { ProfileImageLoader(cacheSize(), 3) }
}
