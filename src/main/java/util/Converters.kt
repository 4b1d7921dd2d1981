package util

import appcore.AppCore
import java.time.LocalDate
import java.time.LocalTime

/** The column conversions of the bed-time and profile rows. */
object Converters {
    @JvmStatic
    fun localDateFromEpochDay(epochDay: Long): LocalDate = AppCore.localDateFromEpochDay(epochDay)

    /** A time stored as seconds since midnight (21:30 is 77400); NULL stays null. */
    @JvmStatic
    fun toLocalTime(secondOfDay: Int?): LocalTime? = secondOfDay?.let { LocalTime.ofSecondOfDay(it.toLong()) }
}
