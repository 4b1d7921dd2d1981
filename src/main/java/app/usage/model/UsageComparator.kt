/*
 * Comparator whose kind picks the rule: 0 orders DailyAppUsage by usedTime descending, 1 uses
 * natural order, 2 view top, 3 sleep flag with false first, 4 curation priority, 5 sort key, and
 * any other value orders by app label using locale collation.
 */
package app.usage.model

import android.icu.text.Collator
import android.view.View
import app.icons.AppLabelResolver
import com.sec.android.app.torverel.data.parentalcontrol.database.Curation
import config.options.AppInfo2
import java.util.Comparator
import java.util.Locale
import app.imageui.AbstractRequestParams

class UsageComparator(private val kind:Int) : Comparator<Any> {
    override fun compare(a1: Any, a2: Any): Int {
        if (kind == 1) return (a1 as Comparable<Any>).compareTo(a2)
        if (kind == 2) return (a1 as View).top - (a2 as View).top
        if (kind == 3) return (a1 as DailyAppUsage).isUsageInSleep.compareTo((a2 as DailyAppUsage).isUsageInSleep)
        if (kind == 4) return compareValues((a1 as Curation).curationInfo.priority, (a2 as Curation).curationInfo.priority)
        if (kind == 5) return compareValues((a1 as AbstractRequestParams).sortKey, (a2 as AbstractRequestParams).sortKey)
        if (kind != 0) {
            val collator = Collator.getInstance(Locale.getDefault())
            // PRIMARY strength ignores case and accents, so labels that differ only in those
            // compare equal.
            collator.strength = Collator.PRIMARY
            return collator.compare(getDisplayName((a1 as AppInfo2).packageName), getDisplayName((a2 as AppInfo2).packageName))
        }
        // The arguments are swapped so that larger usedTime sorts first.
        return compareValues((a2 as DailyAppUsage).usedTime, (a1 as DailyAppUsage).usedTime)
    }

    private fun getDisplayName(packageName: String) = AppLabelResolver.getInstance().getAppLabel(packageName, true)
}
