/*
 * Handles values arriving from a flow for a MusicListFragment. For kind 0 it loads the new list
 * into the adapter, switches between the empty view and the list, and delivers the pending
 * selection state once. For other kinds it enqueues a one-time sideload consistency worker when
 * the state is DELETED.
 */
package app.mediaselect

import android.view.View
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import analytics.AnalyticsHelper
import app.kids.ui.AddState
import app.kids.ui.SelectionState
import com.sec.android.app.torverel.consistency.ConsistencyWorker

/**
 * When kind is 0, value is the list of records; for any other kind it is an AddState. Collected
 * as a flow's action, each value that arrives is observed.
 */
class MusicStateObserver(val kind: Int, var value: Any?, val owner: MusicListFragment) : suspend (Any?) -> Unit {
    override suspend fun invoke(arrived: Any?) {
        // The arrival is stored first because observe reads value, not its argument.
        value = arrived
        observe()
    }

    fun observe() {
        if (kind == 0) {
            // Unchecked cast: a non-list value here throws ClassCastException.
            val musicList = value as List<Any?>
            AnalyticsHelper.putStatusPref(owner.context, "status9022", musicList.size)
            owner.musicAdapter.setItems(musicList)
            // Visibility follows the adapter's items after setItems, so an empty list shows the
            // empty view and hides the list.
            if (owner.musicAdapter.items.size > 0) {
                owner.emptyView.visibility = View.GONE
                owner.recyclerView.visibility = View.VISIBLE
            } else {
                owner.emptyView.visibility = View.VISIBLE
                owner.recyclerView.visibility = View.GONE
            }
            owner.activity?.invalidateOptionsMenu()
            // A pending state, such as FINISHED from the delete adapter, is delivered once; the
            // reset means later lists pass NONE.
            owner.recyclerView.onSelectionStateChanged(owner.selectionState)
            owner.selectionState = SelectionState.NONE
        } else {
            if (value as AddState == AddState.DELETED) {
                // Other AddState values do nothing, and so does DELETED when the fragment has no
                // context.
                owner.context?.let { WorkManager.getInstance(it).enqueue(OneTimeWorkRequest.Builder(ConsistencyWorker.StartSideLoadWorker::class.java).build()) }
            }
        }
    }
}
