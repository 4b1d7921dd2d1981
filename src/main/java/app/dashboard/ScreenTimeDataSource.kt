/*
 * Builds the paged data for a dashboard list on each call. The kind given at construction picks
 * the query, the view model's selected day is always read, and the Int argument is ignored.
 */
package app.dashboard

import app.bitmap.DateProvider
import app.dao.PagedSource

internal class ScreenTimeDataSource(
    viewModel: DashboardViewModel,
    kind: Int
) : Function1<Int, Any?> {

    private val viewModel = viewModel
    private val kind = kind

    override operator fun invoke(p1: Int): Any? {
        // Kinds 0 and 1 run the same pendingRequests query and differ only in the date: yesterday
        // for 0 and today for 1. Kind 2 returns the updates observation without wrapping it, and
        // any other kind wraps the queue load.
        when (kind) {
            0 -> {
                val date = DateProvider.getCurrentDate().minusDays(1)
                val allRequests = viewModel.pendingRequests.query(viewModel.getSelectedDay(), date)
                val flowPagedList = PagedSource(allRequests, 20)
                return flowPagedList
            }
            1 -> {
                val date = DateProvider.getCurrentDate()
                val unreadFlow = viewModel.pendingRequests.query(viewModel.getSelectedDay(), date)
                val flowPagedList = PagedSource(unreadFlow, 20)
                return flowPagedList
            }
            2 -> {
                val flowPagedList = viewModel.updates.observe(viewModel.getSelectedDay())
                return flowPagedList
            }
            else -> {
                val queuedFlow = viewModel.queue.load(viewModel.getSelectedDay())
                val flowPagedList = PagedSource(queuedFlow, 19)
                return flowPagedList
            }
        }
    }
}
