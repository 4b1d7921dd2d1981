/*
 * Derives whole minutes and a no-limit flag from used time and a daily limit model. The minutes
 * are truncated, so 150 becomes 2.
 */
package com.sec.android.app.torverel.contentpage.common

import java.time.DayOfWeek
import garririo.domain.model.TimeLimitModel

data class ScreenTimeData (
    val useScreenTime: Boolean?,
    val screenTimeModel: TimeLimitModel?,
    val usedTime: Long,
    val selectedDay: DayOfWeek
){
    val usedTimeInMin: Int = (usedTime / 60).toInt()
    val screenTime: Int = screenTimeModel?.getLimitMinutes(selectedDay) ?: 0
    /**
     * A null useScreenTime alone doesn't mean no limit, but a null model gives a limit of 0, and
     * that does.
     */
    val isNoLimit: Boolean = (useScreenTime == false) || (screenTime == 0)
}
