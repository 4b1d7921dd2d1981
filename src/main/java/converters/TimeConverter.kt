package converters

import java.time.LocalTime

/**
 * Stored times of day: the bed_time table keeps them as seconds of the day.
 */
object TimeConverter {
    @JvmStatic
    fun toLocalTime(secondOfDay: Int?): LocalTime? = secondOfDay?.let { LocalTime.ofSecondOfDay(it.toLong()) }
}
