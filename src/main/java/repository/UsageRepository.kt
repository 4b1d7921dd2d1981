package repository

import database.UsageDao
import java.time.Duration
import java.time.LocalDate

/** The screen time that the kids use, day by day; kind tells which screen made it. */
class UsageRepository(val kind: Int) {

    @JvmField
    val dao: Any = UsageDao()

    /** Adds [duration] to the kid's day: flags 0 the screen time, 1 the sleep screen's app use. */
    fun addUsage(profileId: Int, date: LocalDate, duration: Duration, flags: Int) {
        (dao as UsageDao).addUsage(profileId, date, duration, flags)
    }
}
