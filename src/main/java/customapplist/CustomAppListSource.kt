package customapplist

import applist.AppListSource
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel

/**
 * The apps that the custom data puts on the home: those it adds, and with includeDeleted also
 * those it deletes.
 */
class CustomAppListSource(@JvmField val kind: Int, @JvmField val includeDeleted: Boolean) : AppListSource() {
    override fun loadApps(): List<CustomHomeAppModel> {
        val apps = customSource?.getAppList2() ?: return emptyList()
        return apps.filter { it.isAdded() || (includeDeleted && it.isDeleted()) }
    }
}
