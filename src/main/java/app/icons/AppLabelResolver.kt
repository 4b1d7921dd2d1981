/*
 * Resolves the display label for a package by mixing the system application label with default and
 * custom names. getAppLabel takes the system label when asked. A custom name, or else a default
 * name, replaces it when there is no system label, or when override is on and the package is a
 * kids package. Only system labels go into the per-instance cache. loadDefaultLabels fills the
 * default names into a companion map from the constructor, so setLabelFormat must be called first.
 * getAppTitleLoader makes one shared resolver lazily.
 */
package app.icons

import android.content.Context
import android.content.pm.PackageManager
import app.bitmap.PackageUtils
import app.config.AppPackages
import app.theme.ContextStringFunction
import app.theme.ThemeResources
import com.sec.android.app.torverel.R
import java.util.Locale

class AppLabelResolver(val context: Context) {

    /**
     * Holds system labels only; a package found here is answered from it on later calls, so later
     * changes to override or to the name maps no longer affect it.
     */
    val labelCache = HashMap<String, String>()

    init {
        loadDefaultLabels()
    }

    fun getAppLabel(packageName: String?, useSystemLabel: Boolean): String {
        if (packageName == null || packageName.isEmpty()) {
            // A null or empty name is still looked up in resolvedNames, whose keys may be null;
            // with no entry the result is empty.
            val resolved = resolvedNames[packageName]
            if (resolved != null) return resolved
            return ""
        }

        if (labelCache.containsKey(packageName)) {
            val cached = labelCache[packageName]
            if (cached != null) return cached
        } else {
            // With useSystemLabel false, or when the package is not found, the label starts empty
            // and only the name maps or the package name itself can supply it.
            var resolvedLabel: String = when {
                useSystemLabel ->
                    try {
                        context
                            .packageManager
                            .getApplicationLabel(
                                PackageUtils.getApplicationInfo2(
                                    context,
                                    packageName,
                                    8192
                                )
                            )
                            .toString()
                    } catch (e: PackageManager.NameNotFoundException) {
                        app.logging.LogHelper.logWarning("Failed to get title from package - ", e.message, "c")
                        ""
                    }

                else -> ""
            }

            val hasResolvedLabel = resolvedLabel.isNotEmpty()
            // customTitles wins over resolvedNames whenever it holds the package.
            val names = if (customTitles.containsKey(packageName)) customTitles else resolvedNames

            // Example: the camera package has a system label, override is on and it is in
            // kidsPackages, so its default name is used; with override off, the system label is
            // kept and cached.
            if (names.containsKey(packageName) &&
                (
                    !hasResolvedLabel ||
                        (
                            overrideEnabled &&
                                AppPackages.kidsPackages.contains(packageName)
                            )
                    )
            ) {
                // Names from the maps are not cached, so each call looks them up again.
                resolvedLabel = names[packageName].orEmpty()
            } else if (hasResolvedLabel) {
                labelCache[packageName] = resolvedLabel
            }

            // Falls back to the package name itself; an unknown package asked with useSystemLabel
            // false returns its own name.
            return resolvedLabel.ifEmpty { packageName }
        }
        return ""
    }

    fun loadDefaultLabels() {
        // Without a label format nothing loads; since this runs in the constructor, a resolver
        // made before setLabelFormat has no default names until this is called again.
        if (iconSettings != null) {
            defaultAppNames.forEach { (packageName, resId) ->
                val resourceName = ThemeResources.getString(context, resId)
                resolvedNames[packageName] = resourceName
            }
        }
    }

    companion object {
        val defaultAppNames = mapOf(
            "com.sec.kidsplat.phone" to R.string.appname_my_phone,
            "com.sec.kidsplat.kidsbcg" to R.string.appname_crocros_adventure,
            "com.sec.kidsplat.camera" to R.string.appname_my_camera,
            "com.sec.kidsplat.kidsgallery" to R.string.appname_my_gallery,
            "com.sec.kidsplat.media.kidsmusic" to R.string.appname_lisas_music_band,
            "com.sec.kidsplat.drawing" to R.string.appname_bobbys_canvas,
            "com.sec.kidsplat.kidstalk" to R.string.appname_my_magic_voice,
            "com.sec.android.app.kids3d" to R.string.appname_crocros_friends_village,
            "com.sec.kidsplat.kidsbrowser" to R.string.appname_kids_browser
        )

        var overrideEnabled = false

        @Volatile
        var instance: AppLabelResolver? = null
        var iconSettings: ContextStringFunction? = null
        var locale: Locale? = null
        /**
         * Shared by every resolver, keyed by package name, and written only by loadDefaultLabels.
         */
        val resolvedNames: MutableMap<String?, String?> = HashMap()
        /** The custom data's names, a map of their own beside the default names. */
        val customTitles: MutableMap<String?, String?> = HashMap()

        /** The shared resolver over the application context, made on first use. */
        @JvmStatic
        fun getAppTitleLoader(): AppLabelResolver =
            instance ?: synchronized(AppLabelResolver::class.java) {
                // Double-checked locking: the @Volatile read skips the lock once the instance
                // exists, and the second check inside the lock stops two threads from each making
                // one.
                instance ?: AppLabelResolver(com.bumptech.glide.d.E().appContext).also { instance = it }
            }

        /** The same shared resolver, under the name the usage models call. */
        @JvmName("sharedInstance")
        fun getInstance(): AppLabelResolver = getAppTitleLoader()

        /** With override on, the default names replace the system labels of the kids packages. */
        @JvmStatic
        fun setOverride(enabled: Boolean) {
            overrideEnabled = enabled
        }

        /** The lookup that loadDefaultLabels uses for the default names; without it none load. */
        @JvmStatic
        fun setLabelFormat(format: ContextStringFunction) {
            iconSettings = format
        }
    }

    /** The cached system labels. */
    val cache: HashMap<String, String>
        get() = labelCache

    /** The custom data's names, shared by every resolver. */
    val titles: MutableMap<String?, String?>
        get() = customTitles

    fun loadTitle(packageName: String?, useSystemLabel: Boolean): String = getAppLabel(packageName, useSystemLabel)
}
