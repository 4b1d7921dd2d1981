package screentime2

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl
import app.bitmap.DateProvider
import garririo.domain.model.UserProfile
import app.usage3.DiagMonReporter
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import app.usage3.QueryCallable
import usage.TimeUsageDaoImpl
import usage.TimeUsageRepositoryImpl
import app.kidsmode.util.KidsModeUtils

class ScreenTimeCollector public constructor(val viewModel:ScreenTimeViewModel, val variant:Int):suspend (FlowCollector<Any?>, UserProfile) -> Unit{
  // 0 emits the time limit of the current profile, any other value its time usage of the last week
  public override suspend fun invoke(flowCollector:FlowCollector<Any?>, userProfile:UserProfile){
    when(variant){
      0 -> {
        // The id is read from viewModel.profile on each call, not from the userProfile argument.
        val flow = this.viewModel.repository.observeScreenTime(this.viewModel.profile.value.kidId)
        flowCollector.emitAll(flow)
      }
      
      else -> {
        // endDate is the current week's last day and startDate one week earlier, both inclusive, so
        // eight dates match, today among them; e.g. epoch days 18993 to 19000.
        val endDate = KidsModeUtils.getStartOfWeek(DateProvider.getCurrentDate()).plusDays(6)
        val kidId:Int = this.viewModel.profile.value.kidId
        val startDate = endDate.minusWeeks(1L)
        val repository = this.viewModel.timeUsageRepository as TimeUsageRepositoryImpl
        val dao = repository.dao as TimeUsageDaoImpl
        // Dates are compared as epoch-day longs, and rows come newest first.
        val query:RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM time_usage WHERE kid_id = ? AND date >= ? AND date <= ? ORDER BY date DESC", 3)
        query.bindLong(1, kidId.toLong())
        query.bindLong(2, startDate.toEpochDay())
        query.bindLong(3, endDate.toEpochDay())
        // Room re-runs the query and emits again each time the time_usage table changes; false
        // means the query is not wrapped in a transaction.
        val flow2 = CoroutinesRoom.createFlow(dao.database as ParentalControlDatabase_Impl, false, arrayOf("time_usage"), QueryCallable(DiagMonReporter(dao.database as ParentalControlDatabase_Impl), query, 1))
        flowCollector.emitAll(flow2)
      }
    }
  }
  
}
