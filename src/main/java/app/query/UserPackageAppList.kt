package app.query

import com.sec.garririo.domain.dto.BaseModel as AppItem
import app.parentalcontrol.dispatch.ParentalControlDispatcher
import app.monitor.AppDao
import repository.toAppModel

class UserPackageAppList(val userId: Int, val packageName: String) : app.query.SortedAppList() {

    /**
     * The local store is tried first. An empty or failed local read falls back to the dispatcher,
     * whose result is returned even if empty. Null means neither source answered.
     */
    override fun loadApps(): List<AppItem>? {

        var apps: List<AppItem>? = null
        try {
            apps = (this.store as AppDao).findApp(userId, packageName).map { it.toAppModel(false) }
        } catch (th: Exception) {
            // falls back to the dispatcher below
        }

        if (apps != null) {
            if (apps.isNotEmpty()) {
                return apps
            }
        }
        // A non-null dispatcher of another type makes this cast throw.
        val policy = this.dispatcher as ParentalControlDispatcher?
        if (policy != null) {
            try {
                return (policy.target as AppDao).findApp(userId, packageName).map { it.toAppModel(true) }
            } catch (th: Exception) {
                // no apps available from either source
            }
        }
        return null
    }
}
