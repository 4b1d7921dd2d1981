/*
 * Runs one of three fragment updates when called with a value, chosen by kind: it submits a
 * resource's card list, refreshes the greeting after a profile change, or refreshes the greeting,
 * may restart the page and reloads the cards.
 */
package app.content

import app.imageui.AbstractRequestParams
import kids.ui.layout.DataResource
import app.torverel.util.ItemModel
import garririo.domain.model.UserProfile
import app.bitmap.ActivityHelper
import android.view.View

class ContentPageCallback(
    private val kind: Int,
    private val fragment: ContentPageFragment
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (this.kind) {
            0 -> {
                this.fragment.run {
                    @Suppress("UNCHECKED_CAST")
                    (value as DataResource).items?.let { cardRecyclerView.value.submitCards(ArrayList<AbstractRequestParams>(it as List<AbstractRequestParams>)) }
                }
            }
            1 -> {
                this.fragment.run {
                    // The cast throws if the value is not a UserProfile; beyond that check the
                    // value is unused.
                    value as UserProfile
                    updateGreeting()
                }
            }
            else -> {
                this.fragment.run {
                    value as ItemModel
                    updateGreeting()
                    // The page restarts only while the content is already
                    // shown.
                    if (binding!!.coordinatorLayout.visibility == View.VISIBLE) {
                        ActivityHelper.startContentPage(activity, selectedProfileId)
                    }
                    // Cards are refreshed whether or not the page was restarted.
                    this.cardRecyclerView.value.refresh()
                }
            }
        }
    }
}
