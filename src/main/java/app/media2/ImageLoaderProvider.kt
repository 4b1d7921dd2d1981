package app.media2

/**
 * The shared image loaders of the album and media lists: [instance] decodes the media lists'
 * thumbnails, [defaultLoader] the album lists' covers (both in the media mode, each with its own
 * cache of up to a tenth of the heap).
 */
object ImageLoaderProvider {
    private fun cacheSize(): Int = ((Runtime.getRuntime().maxMemory() shr 10).toInt() * 0.1f).toInt()

    val instance: ProfileImageLoader by lazy { ProfileImageLoader(cacheSize(), ProfileImageLoader.MODE_MEDIA) }

    val defaultLoader: ProfileImageLoader by lazy { ProfileImageLoader(cacheSize(), ProfileImageLoader.MODE_MEDIA) }
}
