package bedtime

import repo.BedTimeRepository
import settings.ParentalControlPrefs
import java.time.Clock
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime

/**
 * A child's bedtime as the extend dialog changes it. A night runs from the evening into the next
 * morning, so before noon the night counts as the one that began the day before.
 */
class BedTimeState(
    @JvmField val userId: Int,
    @JvmField val repository: BedTimeRepository,
    private val clock: Clock = Clock.systemDefaultZone()
) {
    fun getToday(): LocalDate = LocalDate.now(clock)

    fun isAfterMidnight(): Boolean = LocalTime.now(clock).isBefore(LocalTime.NOON)

    /** The extension already granted for the current night. */
    fun getExtension(afterMidnight: Boolean): Duration {
        val date = if (afterMidnight) getToday().minusDays(1L) else getToday()
        val prefs = repository.prefs as ParentalControlPrefs
        return Duration.ofSeconds(prefs.handler.getLongPreference(ParentalControlPrefs.extendedBedTimeKey(userId, date)))
    }
}
