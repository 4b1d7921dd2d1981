/*
 * Runs one synchronization step chosen by kind. Kind 0 deletes the app-repository rows with flag
 * 32 and notifies observers. Any other kind merges apps from the controller's local source, the
 * sandbox schema file and the stored database into the buffer. When the controller has a listener,
 * it then rebuilds SandboxManager.appLists from the buffer by mask. The buffer lists are appended
 * to and never cleared, so each full run adds to what they already hold.
 */
package activitymonitor

import app.device.CustomSourceProvider
import prefs.PreferenceStore
import tree.DepthItem

class SyncCoroutine(
    private val dataController: SessionController,
    private val kind: Int
) {
    fun run() {
        when (this.kind) {
            0 -> {
                val store = dataController.callbacks
                store.database.appRepository?.deleteByFlag(32)
                store.notifier?.notifyChanged()
            }
            else -> {
                val appListsSource = dataController.buffer
                val localAppListSource = dataController.sourceB
                val store = dataController.callbacks
                (appListsSource.source as MutableList<DepthItem>).addAll(localAppListSource.getApps())
                // -1 is the default when no version was stored, so the first run with a non-empty
                // schema file replaces the stored apps.
                val prefStorageVersion = PreferenceStore.getInt(com.bumptech.glide.d.E().appContext, "sandbox_version", -1)
                val sandboxSchemaFile = dataController.sourceA
                // A version of -1 is treated as not loaded yet.
                if (sandboxSchemaFile.version == -1) {
                    sandboxSchemaFile.loadData()
                }
                // A changed sandbox version replaces the stored apps
                if (prefStorageVersion != sandboxSchemaFile.version && sandboxSchemaFile.getApps().isNotEmpty()) {
                    if (sandboxSchemaFile.version == -1) {
                        sandboxSchemaFile.loadData()
                    }
                    PreferenceStore.putInt(com.bumptech.glide.d.E().appContext, "sandbox_version", sandboxSchemaFile.version)
                    store.database.parentalControlRepository?.deleteAll()
                    val persistedApps = sandboxSchemaFile.getApps()
                    if (persistedApps.isNotEmpty()) {
                        store.database.insertApps(persistedApps)
                    }
                }
                // Non-nested stored apps join source and nested ones go to entries, and config
                // keeps the names of entries with bit 1 of depth set.
                val collectedApps = store.getApps().filter { !it.isNested }
                (appListsSource.source as MutableList<DepthItem>).addAll(collectedApps)
                val hiddenApps = store.getApps().filter { it.isNested }
                (appListsSource.entries as MutableList<DepthItem>).addAll(hiddenApps)
                appListsSource.config = (appListsSource.entries as List<DepthItem>).filter { (it.depth and 1) == 1 }.map { it.name }.toMutableSet()
                if (dataController.listener != null) {
                    val appLists = SandboxManager.appLists
                    val data = SandboxManager.dataController.buffer

                    val blocklist = appLists.blocklist
                    // The blocklist and allowlist sets are replaced with sets selected from the
                    // buffer by the masks passed, and the blocklist's extra entries start empty.
                    val blockedPackages = data.sourceEntriesMatching(129)
                    val blockedEntries = data.sourceEntriesMatching(4)
                    val blockedExtraEntries = LinkedHashSet<DepthItem>()
                    blocklist.packages = blockedPackages
                    blocklist.entries = blockedEntries
                    blocklist.extraEntries = blockedExtraEntries

                    val allowlist = appLists.allowlist
                    val allowedPackages = data.sourceEntriesMatching(2)
                    val allowedEntries = data.sourceEntriesMatching(8)
                    val allowedExtraEntries = data.sourceEntriesMatching(64)
                    allowlist.packages = allowedPackages
                    allowlist.entries = allowedEntries
                    allowlist.extraEntries = allowedExtraEntries

                    // Custom lists are rebuilt only when custom sources exist, and otherwise they
                    // keep their earlier contents.
                    if (CustomSourceProvider.hasItems()) {
                        val customBlocklist = appLists.customBlocklist
                        val customBlockedPackages = data.entriesMatching(1)
                        customBlocklist.packages = customBlockedPackages
                        customBlocklist.entries = HashSet()
                        customBlocklist.extraEntries = LinkedHashSet()

                        val customAllowlist = appLists.customAllowlist
                        val customAllowedPackages = data.entriesMatching(50)
                        val customAllowedExtraEntries = data.entriesMatching(64)
                        customAllowlist.packages = customAllowedPackages
                        customAllowlist.entries = HashSet()
                        customAllowlist.extraEntries = customAllowedExtraEntries
                    }
                }
            }
        }
    }
}
