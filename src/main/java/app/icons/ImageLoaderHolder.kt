package app.icons

import android.widget.ImageView

/** The icon loader of the parent's lists (usage, allowed apps), made on first use. */
object ImageLoaderHolder {
    private const val MAX_ICONS = 60

    private var loader: CachedAppIconLoader? = null

    @JvmStatic
    val instance: CachedAppIconLoader
        @Synchronized get() = loader ?: CachedAppIconLoader(MAX_ICONS).also { loader = it }

    @JvmStatic
    fun loadIconInto(view: ImageView, packageName: String?) {
        instance.loadIconInto(view, packageName)
    }

    /** Stops loading and drops the loader with its bitmaps. */
    @JvmStatic
    @Synchronized
    fun release() {
        loader?.cancelAll()
        loader = null
    }
}
