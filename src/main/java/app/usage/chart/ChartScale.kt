/*
 * Derives a chart scale from an array of DailyUsage. axisMax rounds the largest usedMinutes up to
 * a value the axis lines divide evenly. timeUnit switches to 2 once axisMax reaches 60. barCount
 * turns these into the top axis value, counted in units of 60 minutes when timeUnit is 2.
 */
package app.usage.chart

import app.usage.model.DailyUsage
import java.util.Arrays
import java.util.Comparator
import java.util.stream.Collectors

class ChartScale(val bars: Array<DailyUsage>) {
    val axisMax: Int
    val timeUnit: Int

    init {
        val maxBar = Arrays.stream(bars)
            .collect(Collectors.maxBy(Comparator.comparingInt(DailyUsage::usedMinutes))).orElse(null)
        val maxUsedMinutes: Int =
            if (maxBar != null) maxBar.usedMinutes else 0

        // Round the maximum up to a value the axis lines can divide evenly
        axisMax = if (maxUsedMinutes < 10) {
            // For example a maximum of 4 gives 5, which neither 2 nor 3 divides, so 6; a maximum
            // of 0, including empty bars, gives 2.
            if ((maxUsedMinutes + 1) % 3 == 0 || (maxUsedMinutes + 1) % 2 == 0) maxUsedMinutes + 1 else maxUsedMinutes + 2
        } else {
            var magnitude = 1
            var value = maxUsedMinutes
            // Keeps only the leading digit, e.g. 347 becomes 3 with magnitude 100, so axisMax is
            // 400.
            while (value >= 10) {
                value /= 10
                magnitude *= 10
            }
            (value + 1) * magnitude
        }

        this.timeUnit = if (axisMax >= 60) 2 else 1
    }

    val barCount: Int
        get() {
            if (this.axisMax < 2) {
                return 2
            }

            val barCount = when (this.timeUnit) {
                2 -> {
                    // Counts in units of 60 minutes: 400 gives 6 with remainder 40, so 7, then 8
                    // so that 2 divides it.
                    var value = axisMax / 60
                    if (axisMax % 60 > 0) {
                        value += 1
                    }
                    if (value % 3 == 0 || value % 2 == 0)  value else value + 1

                }
                else -> axisMax
            }

            return barCount
        }
}
