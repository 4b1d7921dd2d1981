package app.creations.detail

import androidx.viewpager2.widget.ViewPager2
import app.kids.ui.DeleteState

/**
 * Reacts to ViewPager2 page selection: finishes the activity when the adapter
 * is empty and tracks the current page in [CreationDetailFragment.startPosition]
 * unless a deletion is in progress.
 */
internal class PageChangeListener(
    private val host: CreationDetailFragment
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // Finishing does not return early, so the position update below still runs.
        if (host.detailAdapter.creationModels.size <= 0) {
            host.activity?.finish()
        }

        // while items are deleting, the position is set once the deletion has finished
        if (host.viewModel.value.deleteState.value !== DeleteState.DELETING) {
            host.startPosition = position
        }
    }
}
