/*
 * Lets one Comparator class serve two sort orders, picked by the kind fixed at construction. The
 * delegate's required type follows from kind, and compare casts both arguments to match it.
 */
package sorting

import app.text.KidsUtils
import app.usage.model.DailyAppUsage
import app.usage.model.UsageComparator

// Kind 0 compares by the selector's string value; otherwise the delegate
// comparator decides and ties are broken by app name.
class SortKeyComparator(
    val kind: Int,
    val delegate: Any
) : Comparator<Any> {

    override fun compare(a: Any, b: Any): Int {
        return when (kind) {
            0 -> {
                // Both arguments must be KotlinType, or the cast throws.
                val sel = delegate as Function1<KotlinType, Any>

                val ka = sel(a as KotlinType).toString()
                val kb = sel(b as KotlinType).toString()

                KidsUtils.compareNullable(ka, kb)
            }

            else -> {
                val cmp = (delegate as UsageComparator).compare(a, b)

                // Example: when the delegate rates two usages as equal, their app names decide the
                // order.
                if (cmp == 0) {
                    val appA = (a as DailyAppUsage).getAppName()
                    val appB = (b as DailyAppUsage).getAppName()

                    return KidsUtils.compareNullable(appA, appB)
                }

                cmp
            }
        }
    }
}
