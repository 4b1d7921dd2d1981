package query

import app.monitor.AppDao
import app.monitor.AppEntry
import com.sec.garririo.domain.dto.BaseModel
import holder.ValueHolder
import remote.RemoteHolder
import repository.toAppModel

/**
 * Reads apps from the local store and, when there is one, the custom store: [kind] 1 all apps,
 * 2 the apps of [kidId], 4 the apps of package [packageName].
 */
class QueryRequests private constructor(
    val kind: Int,
    val kidId: Int,
    val flags: Int,
    val packageName: String?,
) {
    var local: ValueHolder? = null
    var remote: RemoteHolder? = null

    private fun query(dao: AppDao): List<AppEntry> = when (kind) {
        1 -> dao.getAllApps()
        2 -> dao.getAppsForKid(kidId)
        else -> dao.getAppsByPackage(packageName)
    }

    /** The apps found, local ones first; null when the local store can't be read. */
    fun execute(): List<BaseModel>? {
        val localDao = local?.value as AppDao? ?: return null
        val apps = ArrayList<BaseModel>()
        runCatching { query(localDao).mapTo(apps) { it.toAppModel(false) } }.getOrElse { return null }
        val remoteDao = remote?.value as AppDao?
        if (remoteDao != null) {
            runCatching { query(remoteDao).mapTo(apps) { it.toAppModel(true) } }
        }
        return apps
    }

    companion object {
        @JvmStatic
        fun create(kind: Int, kidId: Int, flags: Int, packageName: String?) = QueryRequests(kind, kidId, flags, packageName)
    }
}
