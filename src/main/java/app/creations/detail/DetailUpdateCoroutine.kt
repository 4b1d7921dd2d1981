/*
 * onItems swaps a copy of each non-empty list into the adapter and redraws every page.
 * onDeleteState reads the view model's visible items after a deletion to decide the next page.
 */
package app.creations.detail

import app.kidsmode.util.KidsModeUtils
import com.sec.garririo.domain.dto.CreationModel as CreationItem
import app.kids.ui.DeleteState

/**
 * Applies creation-list updates to the detail adapter of
 * [CreationDetailFragment] and reacts to finished deletions (moves the pager
 * back into range or finishes the activity when nothing is left).
 */
internal class DetailUpdateCoroutine(private val host: CreationDetailFragment) {
    @Suppress("UNCHECKED_CAST")
    fun onItems(items: Any?) {
        val diffResult = (items as MutableList<CreationItem?>?)!!
        // An empty list leaves the adapter's previous items in place; finishing on emptiness is
        // handled in onDeleteState.
        if (!diffResult.isEmpty()) {
            // Copied, so later changes to the source list do not alter the adapter's list behind
            // its back.
            val diffData = diffResult.toMutableList()
            host.detailAdapter.creationModels = diffData

            host.detailAdapter.notifyDataSetChanged()
        }
    }

    fun onDeleteState(state: DeleteState) {
        if (state === DeleteState.DELETED) {
            val context = host.context
            if (context != null) {
                // The broadcast is sent before the position is checked, even when the activity
                // then finishes.
                KidsModeUtils.sendDbChangedBroadcast(context)

                val creationItems = host.viewModel
                    .value.visibleItems.value as List<*>
                val records = creationItems.size

                if (records == 0) {
                    val activity = host.activity
                    activity?.finish()
                } else {
                    // Clamps to the last index. For example, with 3 items left and startPosition 3
                    // (the last page was deleted), it becomes 2.
                    if (records <= host.startPosition) {
                        host.startPosition = records - 1
                    }

                    host.detailPager.setCurrentItem(host.startPosition)
                }
            }
        }
    }
}
