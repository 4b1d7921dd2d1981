package app.summary

import app.usage.model.DailyAppUsage
import app.usage.model.DailyUsage
import app.usage.model.UsageComparator

/**
 * The activity card's data is the day's usage, which the card hands on to the activity detail.
 */
typealias UsageSummary = DailyUsage

/** The day's apps, most used first. */
fun DailyUsage.setUsageList(list: List<DailyAppUsage>?) {
    appUsages = (list ?: emptyList()).sortedWith(UsageComparator(0)).toMutableList()
}
