package app.content

import androidx.room.CoroutinesRoom
import app.parentalcontrol.dispatch.ParentalControlDispatcher
import app.usage3.BedTime
import app.usage3.UsageRecordBuilder2
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
import injection.SessionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import java.time.LocalDate
import java.util.concurrent.Callable

/** The bedtime source (kind 2) of the content page: the bedtimes of [kidId] as they change. */
fun ParentalControlDispatcher.getBedTimes(kidId: Int): Flow<List<BedTime>> = SessionState(2).observeForKid(kidId)

/**
 * The usage source (kind 16) of the content page: the time_usage row of [kidId] for [date] as the
 * table changes, null while there is none.
 */
fun ParentalControlDispatcher.getDailyUsage(kidId: Int, date: LocalDate): Flow<UsageRecordBuilder2?> {
    val db = ParentalControlDatabase.instance ?: return flowOf(null)
    return CoroutinesRoom.createFlow(db, false, arrayOf("time_usage"), Callable {
        db.query(
            "SELECT _id, used_time, limit_type FROM time_usage WHERE kid_id = ? AND date = ? AND limit_type = 0",
            arrayOf<Any?>(kidId, date.toEpochDay())
        ).use { cursor ->
            if (!cursor.moveToFirst()) {
                null
            } else {
                UsageRecordBuilder2().apply {
                    rowId = cursor.getInt(0)
                    this.kidId = kidId
                    seconds = cursor.getLong(1)
                    flag = cursor.getInt(2)
                    this.date = date
                }
            }
        }
    })
}
