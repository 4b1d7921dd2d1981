package app.media2

/**
 * The profile-image loader that the profile lists share; it keeps a tenth of the heap (in KiB) of
 * decoded images.
 */
object ProfileImageLoaderHolder {
    @JvmStatic
    val instance: ProfileImageLoader by lazy {
        ProfileImageLoader(((Runtime.getRuntime().maxMemory() shr 10).toInt() * 0.1f).toInt(), ProfileImageLoader.MODE_CONTACT)
    }
}
