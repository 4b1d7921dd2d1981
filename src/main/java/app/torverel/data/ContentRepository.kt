package app.torverel.data

import app.usage3.ParentalControlDaos
import java.time.DayOfWeek
import java.util.EnumMap

/**
 * The schedule's rules: for each day, how the day's total is worked out from the current value
 * and a second operand. A day without a rule has no total.
 */
class ContentRepository(
    @JvmField val rules: EnumMap<DayOfWeek, (Int, Int) -> Int> = EnumMap(DayOfWeek::class.java),
) {
    /** Each day's rule writes that day's screen time limit: (kid id, limit) to the rows changed. */
    constructor(daos: ParentalControlDaos) : this(
        EnumMap<DayOfWeek, (Int, Int) -> Int>(DayOfWeek::class.java).apply {
            put(DayOfWeek.MONDAY) { kidId, limit -> daos.updateMondayLimit(limit, kidId) }
            put(DayOfWeek.TUESDAY) { kidId, limit -> daos.updateTuesdayLimit(limit, kidId) }
            put(DayOfWeek.WEDNESDAY) { kidId, limit -> daos.updateWednesdayLimit(limit, kidId) }
            put(DayOfWeek.THURSDAY) { kidId, limit -> daos.updateThursdayLimit(limit, kidId) }
            put(DayOfWeek.FRIDAY) { kidId, limit -> daos.updateFridayLimit(limit, kidId) }
            put(DayOfWeek.SATURDAY) { kidId, limit -> daos.updateSaturdayLimit(limit, kidId) }
            put(DayOfWeek.SUNDAY) { kidId, limit -> daos.updateSundayLimit(limit, kidId) }
        }
    )
}
