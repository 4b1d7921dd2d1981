package query

import app.monitor.AppDao
import app.monitor.AppEntry
import app.usage3.AppModelHolder
import app.usage3.AppDao as ParentalAppDao
import com.sec.garririo.domain.dto.BaseModel
import holder.ValueHolder
import remote.RemoteHolder
import repository.toAppModel
import repository.toModel

/**
 * Reads apps from the local store (the parental control database) and, when there is one, the custom store: [kind] 1 all apps,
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

    /** The same rows of the parental control database (label holds the package), newest first. */
    private fun query(dao: ParentalAppDao): List<AppModelHolder> = dao.getAllAppsFromSelf()
        .filter { kind == 1 || if (kind == 2) it.kidId == kidId else it.label == packageName }
        .sortedByDescending { it.lastUsed }

    /** The apps found, local ones first; null when the local store can't be read. */
    fun execute(): List<BaseModel>? {
        val localDao = local?.value as ParentalAppDao? ?: return null
        val apps = ArrayList<BaseModel>()
        runCatching { query(localDao).mapTo(apps) { it.toModel() } }.getOrElse { return null }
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
