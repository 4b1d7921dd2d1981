/*
 * An AppIconLoader that first copies any bitmap CustomCacheSync.iconLoader already holds for the
 * package into its own memory cache when its own cache lacks one, then loads as its parent does.
 */
package app.icons

import android.graphics.Bitmap
import android.widget.ImageView

class CachedAppIconLoader(mode: Int) : AppIconLoader(mode) {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun loadIconInto(view: ImageView, packageName: String?) {
        val cache = memoryCache
        if (packageName != null) {
            runCatching {
                if (packageName.isEmpty()) {
                    return
                }
                // Copies only when this cache has no entry; the copy keeps the source's config and
                // mutability so the two caches do not share one Bitmap object, and a source bitmap
                // with a null config is skipped.
                if (cache.get(packageName) == null) {
                    (CustomCacheSync.iconLoader.memoryCache.get(packageName) as Bitmap?)?.let { item ->
                        item.config?.let { config ->
                            cache.put(packageName, item.copy(config, item.isMutable))
                        }
                    }
                }
                super.loadIconInto(view, packageName)
            }.onFailure { throwable ->
                app.logging.LogHelper.logWarning("Error loading app icon: ", throwable.message, "e")
            }
        }
    }
}
