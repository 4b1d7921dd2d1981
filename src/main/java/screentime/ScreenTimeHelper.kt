/*
 * Resolves a kid's screen-time limit from the screen_time table and schedules update callbacks on
 * sheet views, with one class serving three roles chosen by constructor. The kind field records
 * which constructor ran, and with it the concrete types behind cache and host. Kind 1 holds a
 * repository holder and a clock for getScreenTimeLimit, while kinds 0 and 2 hold a bottom- or
 * side-sheet behavior and a runnable for scheduleUpdate. kidId and updatePosted are shared:
 * scheduleUpdate writes them, and getScreenTimeLimit reads them to choose the row and whether any
 * limit applies.
 */
package screentime

import android.database.Cursor
import android.view.View
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import app.actions.DeferredActionRunnable
import app.actions.PriorityRunnable
import app.torverel.local.OffsetClock
import app.torverel.local.ObjectHolder
import app.torverel.util.UserProfileManager
import app.usage3.AppListRepository
import app.usage3.FilterSettings
import app.usage3.ParentalControlDaos
import app.usage3.UsageHandler
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.bottomsheet.Z
import com.google.android.material.sidesheet.s
import app.errors.InvalidEnumException
import java.time.DayOfWeek
import java.time.Duration
import garririo.domain.model.TimeLimitModel

class ScreenTimeHelper {
    /**
     * Set only by the constructors (0 bottom sheet, 1 database lookup, 2 side sheet). The methods
     * cast cache and host by it without checking, so calling a method meant for another kind fails
     * with ClassCastException.
     */
    val kind: Int
    var kidId: Int = 0
    /**
     * Serves as two flags. In kind 1 it is the current user's isLocked value, read once at
     * construction. In kinds 0 and 2 it starts false and becomes true once a runnable has been
     * posted, and this class never resets it.
     */
    var updatePosted: Boolean = false
    /**
     * ObjectHolder for kind 1, PriorityRunnable for kind 0, DeferredActionRunnable for kind 2;
     * both runnables are built with this instance.
     */
    val cache: Any
    /**
     * OffsetClock for kind 1; otherwise the sheet behavior passed to the constructor.
     */
    val host: Any

    /**
     * Example: flags 3 has bit 0 set, so the kidId argument is replaced by the current user's;
     * flags 2 keeps the argument.
     */
    constructor(kidId: Int, flags: Int) {
        this.kind = 1

        // Bit 0 of flags replaces kidId with the current user's id
        this.kidId = if (flags and 0b1 != 0) {
            UserProfileManager.getCurrentUserInfo().kidId
        } else {
            kidId
        }

        // When the kid's screen time is not in use, getScreenTimeLimit always returns Duration.ZERO.
        this.updatePosted =
            UserProfileManager.getCurrentUserInfo().isLocked

        this.cache = ObjectHolder(4)

        this.host = OffsetClock(6, UsageHandler(1))
    }

    /**
     * kidId stays 0 and updatePosted false until scheduleUpdate finds an available view.
     */
    constructor(host: SideSheetBehavior<*>) {
        this.kind = 2
        this.host = host

        this.cache = DeferredActionRunnable(28, this)
    }

    constructor(host: BottomSheetBehavior<*>) {
        this.kind = 0
        this.host = host

        this.cache = PriorityRunnable(1, this)
    }

    /**
     * Posts the kind's runnable with postOnAnimation, which runs it on the view's next animation
     * frame. If the behavior's reference is null or empty, nothing changes, not even kidId. Calls
     * made after the post only overwrite kidId.
     */
    fun scheduleUpdate(kidId: Int) {
        when (kind) {
            0 -> {
                val bsb = host as BottomSheetBehavior<*>

                val wr = bsb.Z

                if (wr != null && wr.get() != null) {
                    this.kidId = kidId

                    // Post the runnable only once
                    if (!updatePosted) {
                        val view = wr.get() as View
                        view.postOnAnimation(
                            cache as PriorityRunnable
                        )
                        updatePosted = true
                    }
                }
            }

            else -> {
                // Every kind other than 0 reaches this branch, so host must be a SideSheetBehavior
                // here.
                val ssb = host as SideSheetBehavior<*>

                val wr = ssb.s
                if (wr != null && wr.get() != null) {
                    this.kidId = kidId

                    if (!updatePosted) {
                        val view = wr.get() as View
                        view.postOnAnimation(
                            cache as DeferredActionRunnable
                        )
                        updatePosted = true
                    }
                }
            }
        }
    }

    /**
     * Needs a kind-1 instance, because cache must be an ObjectHolder. It runs a blocking query on
     * the calling thread, maps the row into FilterSettings and then a TimeLimitModel, and the
     * model's mode picks the Duration returned.
     */
    fun getScreenTimeLimit(): Duration {

        val holder = cache as ObjectHolder
        val dao = (holder.value as AppListRepository).store as ParentalControlDaos

        val query = RoomSQLiteQuery.acquire("SELECT * FROM screen_time WHERE kid_id = ?", 1)
        query.bindLong(1, kidId.toLong())
        val database: RoomDatabase = dao.database
        // Throws if called while a suspending transaction is active, since this query runs
        // synchronously.
        database.assertNotSuspendingTransaction()
        val cursor: Cursor = DBUtil.query(database, query, false, null)
        val settings: FilterSettings? = try {
            // Indices are resolved before moveToFirst, so a missing column throws even when no row
            // matches. The finally block still closes the cursor and returns the query to Room's
            // pool.
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
            val kidIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kid_id")
            val typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "screen_time_type")
            val everydayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "everyday_limit")
            val mondayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "monday_limit")
            val tuesdayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tuesday_limit")
            val wednesdayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "wednesday_limit")
            val thursdayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thursday_limit")
            val fridayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "friday_limit")
            val saturdayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "saturday_limit")
            val sundayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sunday_limit")
            // Only the first row is read; extra rows for the same kid_id are ignored, and no row
            // yields null.
            if (cursor.moveToFirst()) {
                val row = FilterSettings()
                row.state = cursor.getInt(idIndex)
                row.count = cursor.getInt(kidIdIndex)
                row.index = cursor.getInt(typeIndex)
                row.weekdayMask = cursor.getInt(everydayIndex)
                row.startHourMask = cursor.getInt(mondayIndex)
                row.endHourMask = cursor.getInt(tuesdayIndex)
                row.appMask = cursor.getInt(wednesdayIndex)
                row.webMask = cursor.getInt(thursdayIndex)
                row.mediaMask = cursor.getInt(fridayIndex)
                row.callMask = cursor.getInt(saturdayIndex)
                row.notifyMask = cursor.getInt(sundayIndex)
                row
            } else {
                null
            }
        } finally {
            cursor.close()
            query.release()
        }

        val limit: TimeLimitModel = if (settings != null) {
            TimeLimitModel(
                settings.state,
                settings.count,
                settings.index,
                settings.weekdayMask,
                settings.startHourMask,
                settings.endHourMask,
                settings.appMask,
                settings.webMask,
                settings.mediaMask,
                settings.callMask,
                settings.notifyMask
            )
        } else {
            // With no stored row, a default model built from the constants 0 and 2047 is used.
            TimeLimitModel(0, 2047)
        }

        return if (updatePosted) {
            // Mode 0: one limit for every day; mode 1: a limit per weekday
            when (limit.mode.ordinal) {

                // Ordinals other than 0 and 1 raise InvalidEnumException.
                0 -> limit.dailyLimit

                1 -> {
                    // Example: if the offset clock's local date-time falls on a Friday, the limit
                    // comes from getLimitFor(FRIDAY).
                    val dow: DayOfWeek =
                        (host as OffsetClock).currentLocalDateTime().dayOfWeek

                    limit.getLimitFor(dow)
                }

                else -> throw InvalidEnumException(0)
            }
        } else {
            Duration.ZERO
        }
    }
}
