/*
 * Builds a kid's hotseat and home-screen app lists from a base list of home apps and a set of
 * custom add and delete records, all inside the init block. Mode 0 drops deleted apps and apps
 * that custom records re-add, splits the rest by isHotseat, then inserts the custom apps at their
 * recorded positions. Any other mode compares current with previous custom records, removes newly
 * deleted apps, gives matching home apps their custom icon and activity data, and builds the
 * hotseat from custom apps not already on the home list.
 */
package kids.home.plan

import app.bitmap.DisplayConstants
import app.bitmap.PackageUtils
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel
import config.options.AppInfo2
import config.options.ConfigurableAppInfo
import java.util.TreeMap

class HomeAppPlanner(
    val kidId: Int,
    val homeApps: List<AppInfo2>,
    val currentCustomApps: List<CustomHomeAppModel>,
    val previousCustomApps: List<CustomHomeAppModel>,
    val mode: Int
) {

    lateinit var homeAppList: ArrayList<AppInfo2>
    lateinit var hotseatList: List<AppInfo2>

    init {
        when (mode) {
            0 -> {
                val currentCustomHomeApps = currentCustomApps.toHomeApps()
                val deletedPbg = currentCustomApps.deletedPackageNames()

                // Apps that come back as custom apps are removed here so that the insertion below
                // does not list them twice.
                val filteredApps = homeApps.filteredBy(deletedPbg, currentCustomHomeApps)
                val sortedFilteredApps = filteredApps.partition { it.isHotseat() }
                this.hotseatList = sortedFilteredApps.first.toCollection(ArrayList())
                this.homeAppList = sortedFilteredApps.second.toCollection(ArrayList())
                val sortedCustomHomeApps = currentCustomHomeApps.partition { it.isHotseat() }
                // The cast holds because hotseatList was just given an ArrayList, and hotseat
                // custom apps are keyed by cellIndex, which toHomeApps sets to their order.
                insertAtPositions(this.hotseatList as ArrayList<AppInfo2>, sortedCustomHomeApps.first.associateBy { it.cellIndex })
                // home apps are keyed by their position across all home screens
                insertAtPositions(this.homeAppList, sortedCustomHomeApps.second.associateBy { it.screenId * DisplayConstants.wideSpan + it.cellIndex })
            }
            else -> {
                // added Custom apps
                val currentCustomHomeApps = currentCustomApps.toHomeApps()
                // previously deleted Custom apps
                val previouslyDeleted = previousCustomApps.deletedPackageNames()
                // deleted now but not before
                val previouslyDeletedBg = currentCustomApps.deletedPackageNames().filter { it !in previouslyDeleted }
                //home
                val filteredApps = homeApps.filter { it.packageName !in previouslyDeletedBg }
                // A base app that has a custom match keeps its own screen and cell but takes the
                // custom icon URL, activity name and removable flag.
                this.homeAppList = filteredApps.map { app ->
                    currentCustomHomeApps.filterIsInstance<ConfigurableAppInfo>().find { it.packageName == app.packageName }?.let {
                        ConfigurableAppInfo(
                            app.kidId,
                            app.packageName,
                            app.path,
                            app.screenId,
                            app.cellIndex,
                            1,
                            it.iconUrl,
                            it.activityName,
                            it.removableFlag
                        )
                    } ?: app
                }.toCollection(ArrayList())
                // hotseat
                val previousRemovableAdded =
                    previousCustomApps.filter { it.isAdded() }.map { it.pkgName }
                        .toList()
                // These are the custom-added package names that were not already added in the
                // previous records.
                val currentNonRemovableAdded =
                    currentCustomHomeApps.map { it.packageName }
                        .filterNot { it in previousRemovableAdded }
                // These are added apps that are not removable, and they qualify for the hotseat
                // even if they were added before.
                val currentRemovableAdded =
                    currentCustomApps.filter { it.isAdded() && !it.isRemovable() }
                        .mapNotNull { it.pkgName }
                        .toList()
                // The hotseat takes only custom apps missing from the home list, ordered by screen
                // and then by cell.
                this.hotseatList =
                    currentCustomHomeApps.filterNot { it.packageName in this.homeAppList.map { it.packageName } }
                        .filter { it.packageName in currentNonRemovableAdded || it.packageName in currentRemovableAdded }
                        .sortedWith(compareBy<AppInfo2>({ it.screenId }, { it.cellIndex }))
            }
        }
    }

    /**
     * A non-hotseat order is split into screen and cell by wideSpan; with a span of 20, order 45
     * becomes screen 2, cell 5, and mode 0 rebuilds the key 2 * 20 + 5 = 45.
     */
    private fun List<CustomHomeAppModel>.toHomeApps(): List<AppInfo2> = this.filter { it.isAdded() }
        .map { customHome ->
            val path = customHome.pkgName.orEmpty().let(PackageUtils::getLaunchComponentName)

            // hotseat apps get screen -99 and keep their order as cell index
            ConfigurableAppInfo(
                this@HomeAppPlanner.kidId, customHome.pkgName.orEmpty(),
                path,
                if (customHome.isHotseat()) -99 else customHome.order / DisplayConstants.wideSpan,
                if (customHome.isHotseat()) customHome.order else customHome.order % DisplayConstants.wideSpan,
                1,
                customHome.title,
                customHome.icon, customHome.removable
            )
        }.toList()

    private fun List<AppInfo2>.filteredBy(deletedPackageNames: List<String?>, currentCustomHomeApps: List<AppInfo2>): List<AppInfo2> {
        return this.filter {
            it.packageName !in deletedPackageNames
                    && !currentCustomHomeApps.any { cApp -> cApp.packageName == it.packageName }
        }
    }

    companion object {
        /**
         * pkgName can be null, so the result may hold nulls, and a null matches no real package
         * name.
         */
        private fun List<CustomHomeAppModel>.deletedPackageNames() = this.filter { it.isDeleted() }.map { it.pkgName }.toList()

        private fun insertAtPositions(
            preferedApps: MutableList<AppInfo2>,
            customHomeApps: Map<Int, AppInfo2>

        ) {
            // The TreeMap visits keys in ascending order, so each insert already sees the earlier
            // ones shifted in; for [A, B] with key 1 to X and key 5 to Y, X goes to index 1 giving
            // [A, X, B], then 5 is past size 3, so Y is appended.
            val newItems = TreeMap(customHomeApps)
            newItems.forEach { (key, value) ->
                if (preferedApps.size > key) {
                    preferedApps.add(key, value)
                } else {
                    preferedApps.add(value)
                }
            }
        }
    }

}
