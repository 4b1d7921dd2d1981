/*
 * Reacts to taps in the creations grid and to the result of the detail screen. Checking an item
 * only logs an event. Unchecking logs a screen event, tagged 2 for a video and 1 otherwise, and
 * then opens CreationDetailActivity through the fragment's detailViewLauncher. When that activity
 * returns and the view model has no visible items left, the host activity is finished.
 */
package app.creations.detail

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import analytics.AnalyticsHelper
import app.kids.ui.SelectionListener
import com.sec.garririo.domain.dto.CreationModel

class CreationItemListener(private val main : CreationFragment) : ActivityResultCallback<ActivityResult>, SelectionListener {
    override fun onItemChecked(position: Int, checked: Boolean) {
        if (checked) {
            AnalyticsHelper.insertLogWithDefaults(12, "Page207", "event2029", null)
        } else {
            val adapter = main.manageAdapter
            // Grid positions count date headers, so the position is converted to an index into the
            // creation list before lookup.
            val nextItem = (adapter.getItem(adapter.toCreationIndex(position))) as CreationModel?
            AnalyticsHelper.logScreenEvent(
                if ("video" == (nextItem?.type ?: "")) {
                    2
                } else {
                    1
                }, "Page205", "event2026"
            )
            // The start_position and creation_list extras match the keys
            // CreationDetailFragment.onCreate reads.
            val intent = Intent().setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.creations.ui.CreationDetailActivity")
                .putExtra("start_position", adapter.toCreationIndex(position))
                .putExtra("creation_list", adapter.items as ArrayList<*>)
            main.detailViewLauncher.launch(intent)
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        // Assumes the flow currently holds a non-null list; an empty list means nothing is left to
        // manage.
        if ((main.viewModel.value.visibleItems.value as List<*>).isEmpty()) {
            main.activity?.finish()
        }
    }
}
