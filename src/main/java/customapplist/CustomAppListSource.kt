package customapplist

import applist.AppListSource
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel
import customhome.CustomHomeCache

/**
 * The apps that the custom data puts on the home: those it adds, and with includeDeleted also
 * those it deletes.
 */
class CustomAppListSource(@JvmField val kind: Int, @JvmField val includeDeleted: Boolean) : AppListSource() {
    override fun loadApps(): List<CustomHomeAppModel> {
        // They stand in the custom data's own store, which the cache's repository reads; the
        // customSource that the cache hands in is the sandbox's store.
        val apps = CustomHomeCache.repository.getAppList2() ?: return emptyList()
        return apps.filter { it.isAdded() || (includeDeleted && it.isDeleted()) }
    }
}
