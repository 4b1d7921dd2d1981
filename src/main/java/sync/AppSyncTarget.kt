package sync

import app.torverel.media.CheckerCallbacks
import tree.DepthItem
import tree.FlatItem

/**
 * Where the installed-apps sync (task 10) writes: [source] stores the apps found, [listener] is
 * told to reload the app data afterwards.
 */
class AppSyncTarget(@JvmField val source: Source, @JvmField val listener: Any?) {
    interface Source {
        /** The callbacks whose target holds the sandbox database, or null when none is set. */
        val callbacks: CheckerCallbacks?

        /** Stores the apps installed from an APK that TorveRel tracks. */
        fun insertApkTypeInstalledAppsToDb(items: List<FlatItem>)

        /** The sandbox entries stored now. */
        fun getApps(): List<DepthItem>
    }

    /** The sandbox entries that the source holds. */
    fun getApps(): List<DepthItem> = source.getApps()
}
