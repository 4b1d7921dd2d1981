package app.query

import loader.AbstractLoader
import com.sec.garririo.domain.dto.BaseModel as AppItem
import com.sec.garririo.domain.dto.apps.AppModel

open abstract class SortedAppList : AbstractLoader(0) {

    abstract fun loadApps(): List<AppItem>?

    val appList = ArrayList<AppItem>()

    /**
     * Null or empty input leaves appList unchanged.
     */
    fun addApps (apps: List<AppItem>?) {
        if (apps != null) {
            if (apps.isNotEmpty()) {
                appList.addAll(apps)
            }
        }
    }

    /** The local store of the apps (the apps DAO) and the dispatcher of plug-in sources, as the caller sets them. */
    @JvmField
    var store: Any? = null

    @JvmField
    var dispatcher: Any? = null

    fun setStore(store: Any?) {
        this.store = store
    }

    fun setDispatcher(dispatcher: Any?) {
        this.dispatcher = dispatcher
    }

    /** Runs the query: the apps found, or null when no source answered. */
    fun execute(): List<AppItem>? = loadApps()

    companion object {

        @JvmStatic
        fun sortApps(apps: ArrayList<AppItem>?): List<AppModel>? {
            return apps?.map { it -> it as AppModel }?.sortedWith(
                java.util.Comparator.comparing<AppModel, Int>(AppModel::getPageNo)
                    .thenComparing(AppModel::getPosition))
        }
    }
}
