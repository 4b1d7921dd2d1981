package app.torverel.data

import java.time.DayOfWeek
import java.util.EnumMap

/**
 * The schedule's rules: for each day, how the day's total is worked out from the current value
 * and a second operand. A day without a rule has no total.
 */
class ContentRepository(
    @JvmField val rules: EnumMap<DayOfWeek, (Int, Int) -> Int> = EnumMap(DayOfWeek::class.java),
)
