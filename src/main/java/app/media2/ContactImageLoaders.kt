package app.media2

import android.widget.ImageView

/**
 * The shared loader of contact and profile pictures (mode 0), with a memory cache of a tenth of
 * the heap. It is built on first use and dropped, with its cache, on release.
 */
object ContactImageLoaders {
    private var loader: ProfileImageLoader? = null

    @JvmStatic
    val instance: ProfileImageLoader
        @Synchronized get() = loader ?: ProfileImageLoader(
            ((Runtime.getRuntime().maxMemory() shr 10).toInt() * 0.1f).toInt(), 0,
        ).also { loader = it }

    @JvmStatic
    fun loadImage(item: Any?, view: ImageView) {
        instance.load(item, view)
    }

    @JvmStatic
    @Synchronized
    fun release() {
        loader = null
    }
}
