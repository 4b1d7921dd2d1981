/*
 * Reshapes each list a flow emits before passing it to the downstream collector, chosen by mode.
 * Mode 0 turns app usages into today's DailyUsage; any other mode checks app info lists for
 * hotseat overflow.
 */
package app.dashboard

import app.usage.model.DailyUsage
import app.bitmap.DateProvider
import app.bitmap.DisplayConstants
import config.options.AppInfo2
import garririo.domain.model.AppUsage
import kotlinx.coroutines.flow.FlowCollector

class ModeFlowCollector(
    private val downstream: FlowCollector<Any?>,
    private val viewModel: DashboardViewModel,
    private val mode: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val apps = value as List<AppUsage>
                // A missing start time becomes 0, and then an empty DailyUsage is emitted without
                // adding apps.
                val startTime = viewModel.usageStartTime.value ?: 0L
                val usage = DailyUsage(startTime, DateProvider.today())
                if (startTime != 0L) {
                    usage.addAppUsages(apps)
                }
                downstream.emit(usage)
            }
            else -> {
                val appRepository = viewModel.appListRepository
                var apps = value as List<AppInfo2>?
                if (apps != null) {
                    val hotseatCount = apps.count { it.isHotseat() }
                    // Rearrange when the hotseat holds more apps than the limit
                    if (hotseatCount > DisplayConstants.compactSpan) {
                        appRepository.rearrangeApps(viewModel.getSelectedDay(), apps)
                        apps = appRepository.reload(viewModel.getSelectedDay())
                    }
                }
                downstream.emit(apps)
            }
        }
    }
}
