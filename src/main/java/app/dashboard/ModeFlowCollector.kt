package app.dashboard

import app.usage.model.DailyUsage
import app.bitmap.DateProvider
import app.bitmap.DisplayConstants
import com.sec.garririo.domain.dto.apps.AppModel
import kotlinx.coroutines.flow.FlowCollector

class ModeFlowCollector(
    private val downstream: FlowCollector<Any?>,
    private val viewModel: DashboardViewModel,
    private val mode: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // In mode 0 the value must be a non-null list, or the cast fails.
                val apps = value as List<*>
                val startTime = viewModel.usageStartTime.value ?: 0L
                val usage = DailyUsage(startTime, DateProvider.today())
                // A missing or zero start time emits the usage without any app usages added.
                if (startTime != 0L) {
                    usage.addAppUsages(apps)
                }
                downstream.emit(usage)
            }
            else -> {
                val appRepository = viewModel.appRepository
                // A null list passes downstream unchanged.
                var apps = value as List<AppModel>?
                if (apps != null) {
                    val hotseatCount = apps.count { it.isHotseat() }
                    // Rearrange when the hotseat holds more apps than the limit
                    if (hotseatCount > DisplayConstants.compactSpan) {
                        // Example: with a compactSpan of 4, five hotseat apps trigger arranging,
                        // while exactly four are emitted as received.
                        appRepository.arrange(viewModel.currentProfileId(), apps)
                        // If nothing arranged is returned, null is emitted.
                        apps = appRepository.getArranged(viewModel.currentProfileId())
                            ?.map { it as AppModel }
                    }
                }
                downstream.emit(apps)
            }
        }
    }
}
