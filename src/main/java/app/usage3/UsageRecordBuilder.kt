package app.usage3

import com.sec.android.app.torverel.data.parentalcontrol.database.AppUsage
import java.time.LocalDate

class UsageRecordBuilder {
    var id: Int = 0
    var userId: Int = 0
    var date: LocalDate = LocalDate.ofEpochDay(0L)
    var durationMillis: Long = 0
    var name: String = ""
    var enabledFlag: Int = 0

    var startTime: Long = 0
    var endTime: Long = 0

    /**
     * Only an enabledFlag of exactly 1 becomes true. startTime and endTime are not passed to
     * AppUsage.
     */
    fun build() = AppUsage(
        id,
        userId,
        date,
        durationMillis,
        name,
        enabledFlag == 1,
    )
}
