package database

import androidx.room.RoomDatabase
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
import garririo.domain.model.UsageTime
import prefs.PreferenceStore
import java.time.Duration
import java.time.LocalDate

/**
 * Screen time used per kid and day: the time_usage rows (date as epoch day, used_time in seconds,
 * limit_type 0 the screen time, 1 the apps used while the sleep screen shows).
 * [prefs] keeps the start of the session that is running.
 */
class UsageDao(private val database: RoomDatabase? = ParentalControlDatabase.instance) {

    @JvmField
    val prefs: Any = PreferenceStore(null)

    /** The row of the kid, day and limit type [flags], or null when none was written. */
    fun getUsage(profileId: Int, date: LocalDate, flags: Int): UsageTime? {
        val db = database ?: return null
        db.query(
            "SELECT _id, used_time FROM time_usage WHERE kid_id = ? AND date = ? AND limit_type = ?",
            arrayOf<Any?>(profileId, date.toEpochDay(), flags)
        ).use { cursor ->
            if (!cursor.moveToFirst()) return null
            return UsageTime(cursor.getInt(0), profileId, date, cursor.getLong(1), flags == 1)
        }
    }

    /** Adds [duration] to the kid's day of limit type [flags], creating the row first; a day holds at most 24 hours. */
    fun addUsage(profileId: Int, date: LocalDate, duration: Duration, flags: Int) {
        val db = database ?: return
        val current = getUsage(profileId, date, flags)
        val seconds = minOf((current?.seconds ?: 0L) + duration.seconds, SECONDS_PER_DAY)
        val sqlite = db.openHelper.writableDatabase
        if (current == null) {
            sqlite.execSQL(
                "INSERT INTO time_usage (kid_id, used_time, time_limit, date, limit_type, start_time, end_time) VALUES (?, ?, 0, ?, ?, 0, 0)",
                arrayOf<Any?>(profileId, seconds, date.toEpochDay(), flags)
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
