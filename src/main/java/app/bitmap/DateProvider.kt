package app.bitmap

import app.time.DateTimeSource
import java.time.LocalDate
import java.time.ZoneId

object DateProvider {
    /**
     * Dates follow the device's default time zone.
     */
    private val defaultZoneId = { ZoneId.systemDefault() }
    val clock = DateTimeSource(defaultZoneId)
    fun getCurrentDate(): LocalDate {
        return clock.currentDateTime().toLocalDate()
    }
}
