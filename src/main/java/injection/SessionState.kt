package injection

import androidx.room.CoroutinesRoom
import app.bitmap.DateProvider
import app.sleeptime.EditBedTimeFragment
import app.usage3.BedTime
import garririo.domain.model.BedTimeModel
import garririo.domain.model.TimeLimitModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import java.util.concurrent.Callable
import app.torverel.local.ObjectHolder
import app.torverel.util.UserProfileManager
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
import screentime.ScreenTimeHelper
import settings.ParentalControlPrefs
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

/**
 * The current kid's time rules, read when asked. kind 1 is the screen time of today: the limit,
 * what is used and what remains; kind 2 the bedtimes; kind 3 only carries the diagnostics
 * agreement of the SDK setup.
 */
class SessionState @JvmOverloads constructor(val kind: Int = 1) {

    /** The kid whose rules these are: the current profile. */
    @JvmField
    val id: Int = if (kind == 3) 0 else UserProfileManager.getCurrentUserInfo().kidId

    @JvmField
    val holder: Any? = if (kind == 1) ObjectHolder(4) else null

    /** The limit reader of kind 1 (a ScreenTimeHelper for the current kid). */
    @JvmField
    val screenTimeHelper: Any? = if (kind == 1) ScreenTimeHelper(0, 15) else null

    @JvmField
    var agreed: Boolean = false

    @JvmField
    var agreement: Any? = null

    /** Today's limits; a zero screenTimeLimit means no limit is set. */
    val limits: Limits
        get() = Limits((screenTimeHelper as ScreenTimeHelper).getScreenTimeLimit())

    class Limits(@JvmField val screenTimeLimit: Duration)

    fun getDate(): LocalDate = DateProvider.getCurrentDate()

    /** Screen time used today: the seconds in the time_usage row of the kid and today's epoch day. */
    fun getUsedTime(): Duration {
        val db = ParentalControlDatabase.instance ?: return Duration.ZERO
        db.query(
            "SELECT used_time FROM time_usage WHERE kid_id = ? AND date = ? AND limit_type = 0",
            arrayOf<Any?>(id, getDate().toEpochDay())
        ).use { cursor ->
            return if (cursor.moveToFirst()) Duration.ofSeconds(cursor.getLong(0)) else Duration.ZERO
        }
    }

    /**
     * What is left of today's limit and the extension the parent granted today on the limit
     * screen, never below zero; zero too when no limit is set. For the bedtimes (kind 2): what is
     * left of the bedtime that runs now, zero outside one.
     */
    fun getRemainingTime(): Duration {
        if (kind == 2) return getBedtimeLeft()
        val limit = limits.screenTimeLimit
        if (limit.isZero) return limit
        val prefs = (holder as ObjectHolder).prefs as ParentalControlPrefs
        val extension = Duration.ofSeconds(prefs.handler.getLongPreference(ParentalControlPrefs.extendTimeKey(id, getDate())))
        val remaining = limit.plus(extension).minus(getUsedTime())
        return if (remaining.isNegative) Duration.ZERO else remaining
    }

    /**
     * How long the kid may still play before time is up: for the bedtimes (kind 2) until the next
     * bedtime starts, else what is left of today's screen time.
     */
    fun getDuration(): Duration = if (kind == 2) getTimeUntilBedtime() else getRemainingTime()

    /** From now until the latest end of the enabled bedtimes that cover the present moment. */
    private fun getBedtimeLeft(): Duration {
        val db = ParentalControlDatabase.instance ?: return Duration.ZERO
        val now = LocalDateTime.now()
        val minute = now.toLocalTime().toSecondOfDay() / 60
        val extended = extendedMinutes(now)
        var end: LocalDateTime? = null
        db.query("SELECT * FROM bed_time WHERE kid_id = ? AND enable != 0", arrayOf<Any?>(id)).use { cursor ->
            while (cursor.moveToNext()) {
                val from = cursor.getInt(cursor.getColumnIndexOrThrow("start_time")) / 60
                val to = cursor.getInt(cursor.getColumnIndexOrThrow("end_time")) / 60
                val today = cursor.getInt(cursor.getColumnIndexOrThrow(dayColumn(now.dayOfWeek))) != 0
                val yesterday = cursor.getInt(cursor.getColumnIndexOrThrow(dayColumn(now.dayOfWeek.minus(1)))) != 0
                val endsAt = now.toLocalDate().atTime(LocalTime.ofSecondOfDay(to * 60L))
                val rowEnd = when {
                    from <= to -> if (today && minute >= from + extended && minute < to) endsAt else null
                    today && minute >= from + extended -> endsAt.plusDays(1)
                    yesterday && minute < to && minute + 1440 >= from + extended -> endsAt
                    else -> null
                }
                val later = end
                if (rowEnd != null && (later == null || rowEnd.isAfter(later))) end = rowEnd
            }
        }
        return end?.let { Duration.between(now, it) } ?: Duration.ZERO
    }

    /**
     * From now until the next start of an enabled bedtime, later by its night's extension; zero
     * during a bedtime or when none is set.
     */
    private fun getTimeUntilBedtime(): Duration {
        val db = ParentalControlDatabase.instance ?: return Duration.ZERO
        val now = LocalDateTime.now()
        if (isInBedtime(now.dayOfWeek, now.toLocalTime())) return Duration.ZERO
        var next: LocalDateTime? = null
        db.query("SELECT * FROM bed_time WHERE kid_id = ? AND enable != 0", arrayOf<Any?>(id)).use { cursor ->
            while (cursor.moveToNext()) {
                val start = LocalTime.ofSecondOfDay(cursor.getLong(cursor.getColumnIndexOrThrow("start_time")))
                for (days in -1L..7L) {
                    val at = now.toLocalDate().plusDays(days).atTime(start)
                    val on = cursor.getInt(cursor.getColumnIndexOrThrow(dayColumn(at.dayOfWeek))) != 0
                    val startsAt = at.plusMinutes(extendedMinutes(at))
                    if (on && startsAt.isAfter(now)) {
                        val earlier = next
                        if (earlier == null || startsAt.isBefore(earlier)) next = startsAt
                        break
                    }
                }
            }
        }
        return next?.let { Duration.between(now, it) } ?: Duration.ZERO
    }

    /** True while no enabled bedtime of the kid covers the present moment. */
    fun isOutsideBedtime(): Boolean = !isInBedtime(getDate().dayOfWeek, LocalTime.now())

    fun isActive(): Boolean = isOutsideBedtime()

    /**
     * A bedtime covers [time] on [day] when it is enabled for that day and the time lies between its
     * start and end; one that ends earlier than it starts runs past midnight, and its morning part
     * belongs to the day it started on. The night's extension moves the start later.
     */
    fun isInBedtime(day: DayOfWeek, time: LocalTime): Boolean {
        val db = ParentalControlDatabase.instance ?: return false
        val minute = time.toSecondOfDay() / 60
        val extended = extendedMinutes(getDate().atTime(time))
        db.query("SELECT * FROM bed_time WHERE kid_id = ? AND enable != 0", arrayOf<Any?>(id)).use { cursor ->
            val start = cursor.getColumnIndexOrThrow("start_time")
            val end = cursor.getColumnIndexOrThrow("end_time")
            while (cursor.moveToNext()) {
                val from = cursor.getInt(start) / 60
                val to = cursor.getInt(end) / 60
                val today = cursor.getInt(cursor.getColumnIndexOrThrow(dayColumn(day))) != 0
                val yesterday = cursor.getInt(cursor.getColumnIndexOrThrow(dayColumn(day.minus(1)))) != 0
                val covered = if (from <= to) {
                    today && minute >= from + extended && minute < to
                } else {
                    (today && minute >= from + extended) || (yesterday && minute < to && minute + 1440 >= from + extended)
                }
                if (covered) return true
            }
        }
        return false
    }

    private fun dayColumn(day: DayOfWeek): String = day.name.lowercase()

    /**
     * The minutes that the parent extended the night of [at] by on the bedtime screen (before noon,
     * the night that began the day before): that night's bedtimes start that much later.
     */
    private fun extendedMinutes(at: LocalDateTime): Long {
        val night = if (at.toLocalTime().isBefore(LocalTime.NOON)) at.toLocalDate().minusDays(1L) else at.toLocalDate()
        return ParentalControlPrefs(0).handler.getLongPreference(ParentalControlPrefs.extendedBedTimeKey(id, night)) / 60
    }

    /** The bedtimes of [kidId] as they change, in their stored order. */
    fun observeForKid(kidId: Int): Flow<List<BedTime>> {
        val db = ParentalControlDatabase.instance ?: return flowOf(emptyList())
        return CoroutinesRoom.createFlow(db, false, arrayOf("bed_time"), Callable {
            db.query("SELECT * FROM bed_time WHERE kid_id = ? ORDER BY _id", arrayOf<Any?>(kidId)).use { cursor ->
                val rows = ArrayList<BedTime>(cursor.count)
                while (cursor.moveToNext()) {
                    val row = BedTime()
                    row.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"))
                    row.kidId = cursor.getInt(cursor.getColumnIndexOrThrow("kid_id"))
                    row.title = cursor.getString(cursor.getColumnIndexOrThrow("title"))
                    row.startTime = LocalTime.ofSecondOfDay(cursor.getLong(cursor.getColumnIndexOrThrow("start_time")))
                    row.endTime = LocalTime.ofSecondOfDay(cursor.getLong(cursor.getColumnIndexOrThrow("end_time")))
                    row.enable = cursor.getInt(cursor.getColumnIndexOrThrow("enable")) != 0
                    val day = { d: DayOfWeek -> cursor.getInt(cursor.getColumnIndexOrThrow(dayColumn(d))) != 0 }
                    row.monday = day(DayOfWeek.MONDAY)
                    row.tuesday = day(DayOfWeek.TUESDAY)
                    row.wednesday = day(DayOfWeek.WEDNESDAY)
                    row.thursday = day(DayOfWeek.THURSDAY)
                    row.friday = day(DayOfWeek.FRIDAY)
                    row.saturday = day(DayOfWeek.SATURDAY)
                    row.sunday = day(DayOfWeek.SUNDAY)
                    rows.add(row)
                }
                rows
            }
        })
    }

    /** The screen time limits of [kidId] as they change; the default limits while it has none. */
    fun observeScreenTime(kidId: Int): Flow<TimeLimitModel> {
        val db = ParentalControlDatabase.instance ?: return flowOf(TimeLimitModel(0, 2047))
        return CoroutinesRoom.createFlow(db, false, arrayOf("screen_time"), Callable {
            db.query("SELECT * FROM screen_time WHERE kid_id = ?", arrayOf<Any?>(kidId)).use { c ->
                if (!c.moveToFirst()) {
                    TimeLimitModel(0, 2047)
                } else {
                    val column = { name: String -> c.getInt(c.getColumnIndexOrThrow(name)) }
                    TimeLimitModel(
                        column("_id"), column("kid_id"), column("screen_time_type"), column("everyday_limit"),
                        column("monday_limit"), column("tuesday_limit"), column("wednesday_limit"), column("thursday_limit"),
                        column("friday_limit"), column("saturday_limit"), column("sunday_limit")
                    )
                }
            }
        })
    }

    /** The seconds of screen time [kidId] used today, as the time_usage table changes. */
    fun observeUsedTime(kidId: Int): Flow<Long> {
        val db = ParentalControlDatabase.instance ?: return flowOf(0L)
        return CoroutinesRoom.createFlow(db, false, arrayOf("time_usage"), Callable {
            db.query(
                "SELECT used_time FROM time_usage WHERE kid_id = ? AND date = ? AND limit_type = 0",
                arrayOf<Any?>(kidId, getDate().toEpochDay())
            ).use { c -> if (c.moveToFirst()) c.getLong(0) else 0L }
        })
    }

    fun saveBedTime(model: BedTimeModel) = EditBedTimeFragment.saveBedTime(model)

    fun deleteBedTimes(ids: List<Int>) {
        val db = ParentalControlDatabase.instance ?: return
        for (id in ids) {
            db.openHelper.writableDatabase.execSQL("DELETE FROM bed_time WHERE _id = ?", arrayOf<Any?>(id))
        }
        db.invalidationTracker.refreshVersionsAsync()
    }
}
