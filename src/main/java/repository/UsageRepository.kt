package repository

import database.UsageDao
import java.time.Duration
import java.time.LocalDate

/** The screen time that the kids use, day by day; kind tells which screen made it. */
class UsageRepository(val kind: Int) {

    @JvmField
    val dao: Any = UsageDao()

    fun addUsage(profileId: Int, date: LocalDate, duration: Duration, @Suppress("UNUSED_PARAMETER") flags: Int) {
        (dao as UsageDao).addUsage(profileId, date, duration)
    }
}
