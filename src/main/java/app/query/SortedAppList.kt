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

    companion object {

        @JvmStatic
        fun sortApps(apps: ArrayList<AppItem>?): List<AppModel>? {
            return apps?.map { it -> it as AppModel }?.sortedWith(
                java.util.Comparator.comparing<AppModel, Int>(AppModel::getPageNo)
                    .thenComparing(AppModel::getPosition))
        }
    }
}
