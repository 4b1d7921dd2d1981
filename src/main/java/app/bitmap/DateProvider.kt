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

    /** Today's date, as getCurrentDate gives it. */
    fun today(): LocalDate = getCurrentDate()

    /** The clock that the dates are read from. */
    fun getClockInstance(): DateTimeSource = clock

    /** The clock, as the callers that convert stored times to dates name it. */
    val dateConverter: DateTimeSource
        get() = clock
}
