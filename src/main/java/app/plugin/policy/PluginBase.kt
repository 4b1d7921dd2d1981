package app.plugin.policy

import android.content.Context
import android.net.Uri

/**
 * The context is set before any subclass property initializer runs, so subclass properties may use
 * it.
 */
abstract class PluginBase(@JvmField val prefs: app.usage3.UsageHandler) {
    @JvmField val cache: app.torverel.local.ObjectHolder = app.torverel.local.ObjectHolder(15)

    init {
        // The store uri is read here but not kept.
        @Suppress("UNUSED_VARIABLE")
        val uri: Uri = app.prefs.DeviceInfo.storeUri
    }

    @JvmField val context: Context = com.bumptech.glide.d.E().appContext

    abstract fun isInstalled(): Boolean
    /**
     * Both must hold: classifyPackage() is positive and the apply flag is the exact string "true".
     * A null flag gives false.
     */
    fun isCustomActive(): Boolean {
        return cache.classifyPackage() > 0 && "true" == prefs.getApplySuccess()
    }
    abstract fun isDisabled(): Boolean
    abstract fun isUsingCustom(): Boolean
    abstract fun isSupported(): Boolean
    abstract fun isCustomUpdated(): Boolean
    abstract fun getVersion(): Int
    abstract fun getVersionName(): String
    abstract fun needsDownload(): Boolean

    abstract fun saveSignature(): Boolean
    /**
     * Defaults to false unless a subclass overrides it.
     */
    open fun hasNewerVersion(): Boolean {
        return false
    }

    open fun canUpdate(): Boolean {
        return false
    }
}
