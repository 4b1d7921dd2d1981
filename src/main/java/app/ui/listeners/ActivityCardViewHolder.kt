package app.ui.listeners

import android.content.Context
import app.databinding2.ActivityCardBinding
import app.imageui.ItemViewHolder
import app.summary.UsageSummary
import app.torverel.util.ItemModel
import com.sec.android.app.torverel.R

/**
 * The activity card of the content page: today's most used apps of the profile.
 */
class ActivityCardViewHolder(val binding: ActivityCardBinding) : ItemViewHolder(binding.root) {

    override fun bindData(context: Context, data: Any?) {
        val summary = data as? UsageSummary ?: return
        with(binding) {
            setText(context.getString(R.string.activity))
            ItemModel.current.let {
                setItem(it)
                cardLayout.setRoundedCornerColor(it.themeColor())
            }
            containerView.setItems(ArrayList(summary.usageList))
        }
    }

    override fun release() {
    }
}
