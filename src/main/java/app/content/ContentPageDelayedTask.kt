/*
 * Runs one of two deferred fragment jobs, chosen by kind. The first reveals the content layout,
 * hides the splash view and starts the content page. The second may schedule a deferred action
 * through the view model.
 */
package app.content

import android.view.View
import androidx.lifecycle.asLiveData
import app.bitmap.ActivityHelper
import app.diagnostics.SdkUtils
import app.actions.DeferredActionRunnable
import app.imageui.BedtimeRequestParams
import kids.ui.layout.DataResource

class ContentPageDelayedTask(
    private val kind: Int,
    private val fragment: ContentPageFragment
) : Runnable {

    override fun run() {
        when (this.kind) {
            0 -> {
                this.fragment.run {
                    // Skips everything once the fragment is detached by the time the task runs,
                    // since activity can then be null.
                    if (isAdded) {
                        binding?.coordinatorLayout?.visibility = View.VISIBLE
                        splashRef?.get()?.visibility = View.GONE
                        ActivityHelper.startContentPage(activity, selectedProfileId)
                    }
                }
            }
            else -> {
                this.fragment.run {
                    // Both conditions must hold. The screen time check uses == true, so a null
                    // value counts as inactive. The card check uses != true on any(), so a null
                    // items list counts as having no bedtime card.
                    viewModel.run {
                        // Only schedule when screen time is active and no bedtime card is shown yet
                        if (getScreenTimeLiveData().value?.isActive == true && combinedState.asLiveData<DataResource>().value?.items?.any { (it is BedtimeRequestParams) } != true) {
                            SdkUtils.runIfAllowed(DeferredActionRunnable(20, this))
                        }
                    }
                }
            }
        }
    }
}
