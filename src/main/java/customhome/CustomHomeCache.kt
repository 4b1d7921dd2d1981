/*
 * Keeps process-wide caches of custom home apps and settings in companion-object state, filled
 * when the companion initializes. syncCustomData replaces customApps from the repository. It also
 * pushes title and icon-name overrides, minus kids' packages and blank entries, into
 * AppLabelResolver and AppIconLoader. loadAllCustomData runs that sync, reloads visibleApps
 * through a CustomAppListSource set up from loadConfig, and copies the "CustomSetting" shared
 * preferences into customSettings to set contentPageEnabled.
 */
package customhome

import app.icons.AppIconLoader
import app.icons.AppLabelResolver
import app.icons.CustomCacheSync
import app.kidsmode.util.KidsModeUtils
import app.config.AppPackages
import app.torverel.media.CheckerCallbacks
import analytics.AnalyticsHelper
import applist.AppListSource
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel
import customapplist.CustomAppListSource
import delegates.DelegateHolder
import sandbox.SandBoxDataWriter
import android.content.Context

class CustomHomeCache {
    companion object {
        val instance: CustomHomeCache = CustomHomeCache()
        val repository: CheckerCallbacks = CheckerCallbacks(11)
        val cacheHolder: DelegateHolder = DelegateHolder(6)
        val loadConfig: SandBoxDataWriter
        val customApps: ArrayList<CustomHomeAppModel> = ArrayList()
        val visibleApps: ArrayList<CustomHomeAppModel> = ArrayList()
        val customSettings: MutableMap<String, Any?> = LinkedHashMap()

        var contentPageEnabled = false

        /**
         * loadAllCustomData reads loadConfig and the collections, so all of them must be set up
         * before this block calls it, and their declaration order above keeps that true.
         */
        init {
            loadConfig = SandBoxDataWriter(2)
            instance.loadAllCustomData()
        }

        @JvmStatic
        fun findApp(pkgName: String): CustomHomeAppModel? {
            // Searches only apps whose isAdded() is true; the first one with a matching pkgName
            // wins, otherwise null.
            val appList: List<CustomHomeAppModel> = customApps.filter { it.isAdded() }
            for (app in appList) {
                if (app.pkgName == pkgName) {
                    return app
                }
            }
            return null
        }

        @JvmStatic
        fun hasValidEntry(entry: Map.Entry<String?, String?>): Boolean {
            // Rejects a null or empty key or value; for example, pkgName "x" with title "" is
            // dropped.
            return !entry.key.isNullOrEmpty() && !entry.value.isNullOrEmpty()
        }

        @JvmStatic
        fun syncCustomData() {
            // A null list leaves every cache unchanged. An empty list still clears customApps, the
            // loader's titles and the icon names.
            val apps = repository.getAppList2() ?: return
            customApps.clear()
            customApps.addAll(apps)
            AppLabelResolver.getAppTitleLoader().titles.clear()
            // Entries of the kids' own packages are never overridden.
            val nameMap = customApps.associate { it.pkgName to it.title }
                .filter { hasValidEntry(it) }
                .filterKeys { it !in AppPackages.kidsPackages }
            if (!nameMap.isNullOrEmpty()) {
                AppLabelResolver.getAppTitleLoader()
                AppLabelResolver.customTitles.putAll(nameMap)
            }
            CustomCacheSync.refresh()
            // Icons are filtered by the same rules as titles; an empty result clears the icon names.
            val iconMap: Map<String?, String?> = customApps.associate { it.pkgName to it.icon }.filter { hasValidEntry(it) }.filterKeys { it !in AppPackages.kidsPackages }
            // The clear and refill happen under a lock on the map itself, so readers that also
            // lock on it never see it half-filled.
            synchronized(AppIconLoader.iconFileNames) {
                AppIconLoader.iconFileNames.clear()
                val validIcons = LinkedHashMap<String, String>()
                for ((key, value) in iconMap) {
                    // This check narrows the nullable keys and values to the non-null types the
                    // map needs.
                    if (key != null && value != null) {
                        validIcons[key] = value
                    }
                }
                AppIconLoader.iconFileNames.putAll(validIcons)
            }
        }
    }

    fun loadAllCustomData() {
        KidsModeUtils.logInfo("a", "loadAllCustomData")
        syncCustomData()
        visibleApps.clear()
        val source: AppListSource = CustomAppListSource(11, false)
        source.parentalSource = loadConfig.parentalSource
        source.customSource = loadConfig.customSource
        // visibleApps is cleared first, so a failing loadApps leaves it empty.
        visibleApps.addAll(source.loadApps())
        try {
            customSettings.clear()
            val preferences = com.bumptech.glide.d.E().appContext.getSharedPreferences("CustomSetting", Context.MODE_PRIVATE)
            // The cast and !! sit inside the try, so a failure is only logged, and customSettings
            // may be left empty after the clear.
            customSettings.putAll(preferences!!.all as Map<String, Any>)
            // Only the String "true" turns the page on; a stored Boolean true does not equal it
            // and gives false.
            contentPageEnabled = (customSettings["content_page_enabled"] == "true")
            // Stores the flag as 1 when on and 0 when off.
            AnalyticsHelper.putStatusPref(com.bumptech.glide.d.E().appContext, "status9023", if (contentPageEnabled) 1 else 0)
        } catch (e: Exception) {
            KidsModeUtils.logError("a", "Failed loadSetting")
        }
    }
}
