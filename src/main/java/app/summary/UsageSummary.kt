package app.summary

import app.usage.model.DailyAppUsage
import app.usage.model.UsageComparator
import java.time.LocalDate

/**
 * The activity card's data: the day's total usage and its apps, most used first.
 */
class UsageSummary(val usageTime: Long, val date: LocalDate) {
    val usageList = ArrayList<DailyAppUsage>()

    fun setUsageList(list: List<DailyAppUsage>?) {
        usageList.clear()
        list?.let { usageList.addAll(it.sortedWith(UsageComparator(0))) }
    }
}
