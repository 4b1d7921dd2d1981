/*
 * Measures how long one app ran for the current user and stores the result as a daily usage row.
 * recordRunningApp saves the start instant and app name in preferences. saveAppUsage later reads
 * them, clears the start time, and computes the seconds until now. It then either adds to the
 * matching row or purges old rows and inserts a new one. Each database write runs in its own
 * transaction, and failures are logged rather than thrown.
 */
package app.usage2

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.bitmap.DateProvider
import app.kidsmode.util.KidsModeUtils.logInfo
import app.handler.MultiTypeHandler
import app.torverel.local.ObjectHolder
import app.torverel.local.OffsetClock
import app.torverel.util.UserProfileManager
import app.parentalcontrol.dispatch.ParentalControlDispatcher
import prefs.PreferenceStore
import garririo.domain.model.AppUsage as AppUsageRecord
import app.usage3.AppUsageDao
import app.usage3.ClearStatement
import app.usage3.EntityInsertionBinder
import androidx.room.EntityDeletionOrUpdateAdapter
import app.usage3.UsageHandler
import repository.UsageRepository
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlin.math.min

object AppUsageTracker : AppUsage {

    private const val TAG = "c"
    private const val PREFERENCES_NAME = "com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES"
    /**
     * Both keys are suffixed with the user id, so each user keeps a separate start time and app
     * name.
     */
    private const val PREF_KEY_RUNNING_APP_START_USED_TIME = "app_used_time"
    private const val PREF_KEY_RUNNING_APP_NAME = "app_used_time_name"

    @JvmField
    val ZERO_KEY = UsageRepository(16)
    @JvmField
    val usageStore = ObjectHolder(1)
    @JvmField
    val preferences = PreferenceStore(PREFERENCES_NAME)
    @JvmField
    val clock = OffsetClock(6, UsageHandler(1))

    private fun getCurrentRunningApp(): String {
        return preferences.getString(PREF_KEY_RUNNING_APP_NAME + UserProfileManager.getCurrentUserInfo().userId) ?: ""
    }

    /**
     * A failed read yields 0, which saveAppUsage treats as no recorded start.
     */
    private fun getCurrentRunningAppStartUsedTime(): Long {
        return runCatching {
            preferences.getLong(PREF_KEY_RUNNING_APP_START_USED_TIME + UserProfileManager.getCurrentUserInfo().userId)
        }.getOrDefault(0L)
    }

    override fun saveAppUsage(withWebcamUsage: Boolean, isBedTime: Boolean) {
        val prevAppStartUsedTime = getCurrentRunningAppStartUsedTime()
        if (prevAppStartUsedTime == 0L) {                // there is no app start used time. need not save app usage.
            logInfo(TAG, "start time is not exist. skip saving used time.")
            return
        }
        val prevAppName = getCurrentRunningApp()
        // The start time is cleared first, so a repeated call without a new recordRunningApp skips
        // saving. With withWebcamUsage the app name is kept.
        preferences.remove(PREF_KEY_RUNNING_APP_START_USED_TIME + UserProfileManager.getCurrentUserInfo().userId)
        if (!withWebcamUsage) {
            preferences.remove(PREF_KEY_RUNNING_APP_NAME + UserProfileManager.getCurrentUserInfo().userId)
        }

        // The stored epoch milliseconds are read in the clock's zone. The row's date is the
        // start's local date, so a session running past midnight counts wholly toward its start
        // day.
        val start = ZonedDateTime.ofInstant(Instant.ofEpochMilli(prevAppStartUsedTime), (clock.zoneSource as UsageHandler).first as ZoneId)
        val date = start.toLocalDate()
        val durationSec = calculateUsedTime(start, clock.currentZonedDateTime())

        logInfo(TAG, "save app usage : start : $start usedTime : $durationSec isSleepScreen : $isBedTime")

        val appUsage = AppUsageRecord(0, UserProfileManager.getCurrentUserInfo().userId, date, durationSec, prevAppName, isBedTime)
        val kidId = appUsage.kidId
        val dispatcher = usageStore.value as ParentalControlDispatcher
        // Rows are matched by kid, date, app name and bedtime flag, so bedtime and daytime use of
        // one app stay apart. A lookup error counts as no row.
        val existing = runCatching {
            (dispatcher.target as AppUsageDao).findUsage(kidId, date, prevAppName, if (isBedTime) 1 else 0)?.toModel()
        }.getOrNull()

        val result: Long = if (existing != null) {
            // Totals are capped at one day. Example: 80000 stored seconds plus 10000 new gives
            // 90000, which is capped to 86400.
            existing.time = min(existing.time + appUsage.time, Duration.ofDays(1).seconds)
            runCatching {
                val dao = dispatcher.target as AppUsageDao
                val entity = ParentalControlDispatcher.toEntity(existing, false)
                val database: RoomDatabase = dao.database as ParentalControlDatabase_Impl
                database.assertNotSuspendingTransaction()
                database.beginTransaction()
                try {
                    // handle returns the number of rows changed, so result is 0 when nothing was
                    // updated or the write failed.
                    val handled = (dao.updateAdapter as EntityDeletionOrUpdateAdapter<Any>).handle(entity)
                    database.setTransactionSuccessful()
                    handled
                } finally {
                    database.endTransaction()
                }
            }.getOrDefault(0).toLong()
        } else {
            appUsage.time = min(appUsage.time, Duration.ofDays(1).seconds)
            val dao = dispatcher.target as AppUsageDao
            // The cutoff is 28 days before the provider's current date, not the session date, and
            // is bound as an epoch day.
            val cutoffDate = DateProvider.getCurrentDate().minusDays(28)
            // drop usage records older than 28 days before inserting a new one
            runCatching {
                val database: RoomDatabase = dao.database as ParentalControlDatabase_Impl
                database.assertNotSuspendingTransaction()
                val deleteStatement: SharedSQLiteStatement = dao.clearStatement as ClearStatement
                val statement: SupportSQLiteStatement = deleteStatement.acquire()
                statement.bindLong(1, cutoffDate.toEpochDay())
                database.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                    // The statement is released after the transaction ends on both the success and
                    // failure paths.
                    deleteStatement.release(statement)
                }
            }.exceptionOrNull()?.let {
                // A failed purge is only logged; the insert below still runs.
                app.logging.LogHelper.logWarning("deleteAppUsageBefore. ", it.message, "j")
            }
            runCatching {
                val entity = ParentalControlDispatcher.toEntity(appUsage, true)
                val database: RoomDatabase = dao.database as ParentalControlDatabase_Impl
                database.assertNotSuspendingTransaction()
                database.beginTransaction()
                try {
                    // The new row id becomes the result, and -1 marks a failed insert.
                    val id = (dao.insertionBinder as EntityInsertionBinder).insertAndReturnId(entity)
                    database.setTransactionSuccessful()
                    id
                } finally {
                    database.endTransaction()
                }
            }.getOrDefault(-1L)
        }

        if (result > 0) {
            // Only bedtime usage is forwarded. In the update branch this adds the session's own
            // seconds, not the updated total.
            if (isBedTime) ZERO_KEY.addUsage(appUsage.kidId, date, Duration.ofSeconds(appUsage.time), 1)
            logInfo(TAG, "insertAppUsage succeeded.")
        } else {
            logInfo(TAG, "insertAppUsage failed.")
        }
    }

    @JvmStatic
    fun recordRunningApp(runningApp: String) {
        // Overwrites any earlier start without saving it, so saveAppUsage must run first to keep
        // the previous session.
        preferences.putLong(PREF_KEY_RUNNING_APP_START_USED_TIME + UserProfileManager.getCurrentUserInfo().userId, clock.currentInstant().toEpochMilli())
        preferences.putString(PREF_KEY_RUNNING_APP_NAME + UserProfileManager.getCurrentUserInfo().userId, runningApp)
        logInfo(TAG, "RunningAppName is : $runningApp")
    }

    private fun calculateUsedTime(start: ZonedDateTime, now: ZonedDateTime): Long {
        val duration = Duration.between(start, now)
        // Only whole seconds are kept.
        return duration.seconds
    }

}
