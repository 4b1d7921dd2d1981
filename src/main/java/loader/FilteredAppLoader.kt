package loader

import android.content.Context
import android.content.pm.ResolveInfo
import filter.AppFilter

/** The launcher activities of the apps that [filter] accepts. */
class FilteredAppLoader(private val filter: AppFilter) {
    fun load(context: Context): List<ResolveInfo> =
        AppListLoader().load(context).filter { filter.accept(it.activityInfo.applicationInfo) }
}
