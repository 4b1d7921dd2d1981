/*
 * One day's total usage with its per-app list: addAppUsages filters and collects app entries, then
 * sorts them, and mergeByPackage sums the entries per package and keeps the top three.
 */
package app.usage.model

import app.bitmap.PackageUtils
import app.prefs.DeviceInfo
import garririo.domain.model.AppUsage
import com.sec.garririo.domain.dto.parentalcontrol.UsageModel
import java.io.Serializable
import java.time.LocalDate
import sorting.SortKeyComparator

data class DailyUsage(
    var usageTime: Long,
    var date: LocalDate
) : UsageModel(0), Serializable {
    var appUsages = mutableListOf<DailyAppUsage>()
    /**
     * Truncating division, so 119 gives 1.
     */
    val usedMinutes: Int
        get() = (usageTime / 60).toInt()

    fun addAppUsages(appUsages:List<@JvmSuppressWildcards AppUsage>?) {
        if(appUsages != null) {
            for (appUsage in appUsages) {
                val appUsedTime = appUsage.time
                val packageName = appUsage.packageName
                val isUsageInSleep = appUsage.usageInSleep
                // An entry is kept only if its package is non-null, in storeApps and has time of
                // at least 60, so every kept usedTime is at least 1.
                if (packageName != null) {
                    if (PackageUtils.hasPackage(com.bumptech.glide.d.E().storeApps, packageName)) {
                        if (appUsedTime >= 60) {
                            this.appUsages.add(
                                DailyAppUsage(
                                    appUsedTime,
                                    packageName,
                                    isUsageInSleep
                                )
                            )
                        }
                    }
                }
            }
        }
        // This sort runs even for a null list, re-sorting earlier entries; UsageComparator(0)
        // orders by usedTime descending.
        this.appUsages = this.appUsages.sortedWith(SortKeyComparator(1, UsageComparator(0))).toMutableList()
    }

    companion object {
        fun mergeByPackage(usage: DailyUsage): MutableList<DailyAppUsage> {
            // Merging sums time, recomputes usedTime and resets the sleep flag to false; for
            // example, 90 and 150 give 240, usedTime 4.
            return usage.appUsages.groupBy { it.packageName }
                .map { entry ->
                    DailyAppUsage(entry.value.sumOf { it.time }, entry.key)
                }.sortedWith(SortKeyComparator(1, UsageComparator(0))).toMutableList().take(3).toMutableList()
        }
    }
}
