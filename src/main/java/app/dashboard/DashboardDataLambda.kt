/*
 * Has the shape of a flow transform block: caseId picks one of six data sources, each keyed by
 * viewModel.getSelectedDay(), and forwards its values into the given collector, ignoring the
 * incoming value. Cases 1, 4 and the default pass values through unchanged with emitAll. Cases 0
 * and 2 route them through a ModeFlowCollector, and case 3 through a MappingCollector.
 */
package app.dashboard

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.bitmap.DateProvider
import app.dao.MappingCollector
import com.sec.android.app.torverel.data.parentalcontrol.database.ContactUsageDao
import delegates.DelegateHolder
import common.QueryCallable
import app.usage3.TypeContext
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class DashboardDataLambda(
    private val caseId: Int,
    private val viewModel: DashboardViewModel
) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        when (caseId) {
            0 -> {
                // ModeFlowCollector wraps the downstream collector, with mode 1 here and 0 in case
                // 2.
                viewModel.usageRepository.observeUsage(viewModel.getSelectedDay()).collect(
                    ModeFlowCollector(
                        collector,
                        viewModel,
                        1
                    )
                )
            }

            1 -> {
                collector.emitAll(
                    viewModel.usageRepository.observeUsageSummary(viewModel.getSelectedDay())
                )
            }

            2 -> {
                viewModel.stateFlags.observeState(
                    viewModel.getSelectedDay(),
                    DateProvider.getCurrentDate()
                ).collect(
                    ModeFlowCollector(collector, viewModel, 0)
                )
            }

            3 -> {
                // The getSelectedDay value is bound below as kid_id.
                val kidId = viewModel.getSelectedDay()
                // The cutoff is the current clock time minus seven days, in epoch milliseconds,
                // and rows dated at or after it are summed.
                val weekAgo = DateProvider.clock.now().minusDays(7L).toInstant().toEpochMilli()
                val dao = TypeContext(viewModel.sources.db)
                // Call time per contact over the last 7 days, most used first
                val query = RoomSQLiteQuery.acquire(
                    "SELECT contact_id, SUM(call_time) AS call_time FROM contact_usage WHERE kid_id = ? AND date >= ? GROUP BY contact_id ORDER BY SUM(call_time) DESC",
                    2
                )
                query.bindLong(1, kidId.toLong())
                query.bindLong(2, weekAgo)
                // Room reruns the query and emits again whenever the contact_usage table changes;
                // false means the query is not wrapped in a transaction.
                CoroutinesRoom.createFlow(
                    dao.database as ParentalControlDatabase_Impl,
                    false,
                    arrayOf("contact_usage"),
                    QueryCallable(5, dao, query)
                ).collect(
                    MappingCollector(
                        collector,
                        1
                    )
                )
            }

            4 -> {
                collector.emitAll(
                    viewModel.settings.observeSettings(viewModel.getSelectedDay())
                )
            }

            else -> {
                // Covers caseId 5 and any other value not matched above.
                collector.emitAll(
                    viewModel.helper.queryCreations(
                        viewModel.getSelectedDay(), com.bumptech.glide.d.E().isSdCardMounted()
                    )
                )
            }
        }
    }
}
