package app.icons

/**
 * The icon loader of the home screen, made on first use. The other icon lists copy its bitmaps
 * (CachedAppIconLoader); sync and refresh drop what it holds once custom icons or installs changed.
 */
object CustomCacheSync {
    private const val MAX_ICONS = 100

    private var loader: AppIconLoader? = null

    @JvmStatic
    val iconLoader: AppIconLoader
        @Synchronized get() = loader ?: AppIconLoader(MAX_ICONS).also { loader = it }

    @JvmStatic
    val instance: AppIconLoader
        get() = iconLoader

    /** An app was installed or updated: its icon is loaded again. */
    @JvmStatic
    fun sync() {
        loader?.cancelAll()
    }

    /** The custom icons changed: every icon is loaded again. */
    @JvmStatic
    fun refresh() {
        loader?.cancelAll()
    }

    /** The home closes: the loader and its bitmaps go. */
    @JvmStatic
    @Synchronized
    fun clear() {
        loader?.cancelAll()
        loader = null
    }
}
