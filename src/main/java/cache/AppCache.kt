package cache

import android.content.Intent
import android.graphics.drawable.Drawable
import java.util.concurrent.ConcurrentHashMap

/** The icons, labels and launch intents of apps, by package name, while TorveRel runs. */
object AppCache {
    @JvmField
    val appIcons = ConcurrentHashMap<String, Drawable>()

    @JvmField
    val appLabels = ConcurrentHashMap<String, String>()

    @JvmField
    val appIntents = ConcurrentHashMap<String, Intent>()
}
