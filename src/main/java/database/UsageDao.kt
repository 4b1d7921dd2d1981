package database

import androidx.room.RoomDatabase
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
import garririo.domain.model.UsageTime
import prefs.PreferenceStore
import java.time.Duration
import java.time.LocalDate

/**
 * Screen time used per kid and day: the time_usage rows (date as epoch day, used_time in seconds).
 * [prefs] keeps the start of the session that is running.
 */
class UsageDao(private val database: RoomDatabase? = ParentalControlDatabase.instance) {

    @JvmField
    val prefs: Any = PreferenceStore(null)

    /** The row of the kid and day, or null when none was written; flags selects nothing yet. */
    fun getUsage(profileId: Int, date: LocalDate, @Suppress("UNUSED_PARAMETER") flags: Int): UsageTime? {
        val db = database ?: return null
        db.query(
            "SELECT _id, used_time FROM time_usage WHERE kid_id = ? AND date = ?",
            arrayOf<Any?>(profileId, date.toEpochDay())
        ).use { cursor ->
            if (!cursor.moveToFirst()) return null
            return UsageTime(cursor.getInt(0), profileId, date, cursor.getLong(1), false)
        }
    }

    /** Adds [duration] to the kid's day, creating the day's row first; a day holds at most 24 hours. */
    fun addUsage(profileId: Int, date: LocalDate, duration: Duration) {
        val db = database ?: return
        val current = getUsage(profileId, date, 0)
        val seconds = minOf((current?.seconds ?: 0L) + duration.seconds, SECONDS_PER_DAY)
        val sqlite = db.openHelper.writableDatabase
        if (current == null) {
            sqlite.execSQL(
                "INSERT INTO time_usage (kid_id, used_time, time_limit, date, limit_type, start_time, end_time) VALUES (?, ?, 0, ?, 0, 0, 0)",
                arrayOf<Any?>(profileId, seconds, date.toEpochDay())
            )
        } else {
            sqlite.execSQL("UPDATE time_usage SET used_time = ? WHERE _id = ?", arrayOf<Any?>(seconds, current.recordId))
        }
        db.invalidationTracker.refreshVersionsAsync()
    }

    companion object {
        const val SECONDS_PER_DAY = 24 * 60 * 60L
    }
}
