/*
 * Per-app usage entry holding the time used and the package name; usedTime defaults to time
 * divided by 60, truncated, so 150 gives 2, and natural order puts larger usedTime first.
 */
package app.usage.model

import app.icons.AppLabelResolver
import app.text.KidsUtils
import com.sec.garririo.domain.dto.parentalcontrol.UsageModel
import java.io.Serializable

data class DailyAppUsage(
    val time: Long,
    val packageName: String,
    val isUsageInSleep: Boolean = false,
    @get:JvmName("usedTimeValue")
    val usedTime: Int = (time / 60).toInt(),
) :
    UsageModel(usedTime), Comparable<DailyAppUsage>, Serializable {
    fun getAppName() =
        KidsUtils.replaceNewlinesWithSpace(AppLabelResolver.getInstance().getAppLabel(packageName, true))

    override fun compareTo(other: DailyAppUsage): Int {
        return other.usedTime.compareTo(usedTime)
    }
}
