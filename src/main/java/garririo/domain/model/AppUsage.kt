package garririo.domain.model

import java.time.LocalDate

/** How long a kid used one app on one day; [usageInSleep] marks use during the bedtime screen. */
class AppUsage(
    var id: Int,
    var kidId: Int,
    var date: LocalDate,
    var time: Long,
    var packageName: String?,
    var usageInSleep: Boolean,
)
