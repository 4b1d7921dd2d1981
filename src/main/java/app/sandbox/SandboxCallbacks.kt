package app.sandbox

import app.handler.MultiTypeHandler
import customdata.CustomDataHandler
import loader.AbstractLoader
import prefs.PreferenceStore
import sync.AppSyncTarget
import tree.DepthItem
import tree.FlatItem
import app.torverel.media.CheckerCallbacks

/**
 * The sandbox's stored apps: the entries imported from the sandbox file, kept in the preferences
 * (one "depth<TAB>name" line each) so that they outlive the process. [handler] is set by the
 * session controller that owns these callbacks; [notifier] is told after a change.
 */
class SandboxCallbacks : AbstractLoader(), AppSyncTarget.Source {
    @JvmField
    var handler: MultiTypeHandler? = null

    @JvmField
    var notifier: CustomDataHandler? = null

    @JvmField
    val database = Store()

    init {
        loadData()
    }

    override fun loadData() {
        items.clear()
        items.addAll(database.read())
    }

    /** The stored entries; both repositories name the same store. */
    inner class Store {
        val appRepository: Store?
            get() = this

        val parentalControlRepository: Store?
            get() = this

        fun read(): List<DepthItem> =
            PreferenceStore(null).getString(KEY).orEmpty().lines().filter { it.isNotEmpty() }.map {
                val (depth, name) = it.split('\t', limit = 2)
                DepthItem(name, depth.toInt())
            }

        private fun write(entries: List<DepthItem>) {
            PreferenceStore(null).putString(KEY, entries.joinToString("\n") { "${it.depth}\t${it.name}" })
            loadData()
        }

        /** Removes the entries whose depth has any bit of [flag] set. */
        fun deleteByFlag(flag: Int) = write(read().filter { (it.depth and flag) == 0 })

        fun deleteAll() = write(emptyList())

        fun insertApps(apps: List<DepthItem>) = write(read() + apps)
    }

    companion object {
        private const val KEY = "sandbox_apps"
    }

    /** The entries are kept in the preferences, not in a database that callbacks could reach. */
    override val callbacks: CheckerCallbacks?
        get() = null

    override fun insertApkTypeInstalledAppsToDb(items: List<FlatItem>) = database.insertApps(items)
}
