/*
 * Binds a DailyUsage to the My apps summary card and opens the detail screen when tapped. bindData
 * records the usage and a noUsage flag, queues layout work for the app grid, and wires the card
 * and the header button to release. release reads that state, so it acts only after a bind with at
 * least one merged app.
 */
package app.ui.listeners

import android.content.Context
import android.content.Intent
import android.view.View
import app.bitmap.AccessibilityUtils
import app.bitmap.IntentHelper
import app.databinding2.ActivityCardBinding
import app.imageui.ItemViewHolder
import app.torverel.util.ItemModel
import app.screentime.PageLambda
import app.sleeptime.ViewLayoutListener
import app.usage.model.DailyUsage
import com.sec.android.app.torverel.R

/**
 * ViewHolder for the usage summary card showing the app grid.
 */
class UsageSummaryViewHolder(val binding: ActivityCardBinding) : ItemViewHolder(binding.root) {
    var selectedUsage: DailyUsage? = null
    var noUsage = false

    override fun bindData(context: Context, item: Any?) {
        // Any item that is not a DailyUsage binds as null and counts as no usage.
        val usage = item as? DailyUsage
        selectedUsage = usage

        val grouped = usage?.let { DailyUsage.mergeByPackage(it) }
        // True when the item is null or merging by package gives an empty list.
        this.noUsage = grouped?.isEmpty() ?: true

        // Also runs for an empty merged list. The pre-draw and global layout listeners are added
        // on every bind, and both drive the same PageLambda task.
        grouped?.let { usages ->
            val layoutTask = PageLambda(2, binding, usages)
            val container = binding.containerView
            container.viewTreeObserver.addOnPreDrawListener(PreDrawDelegate(container, layoutTask, 0))
            container.viewTreeObserver.addOnGlobalLayoutListener(ViewLayoutListener(2, container, layoutTask))
        }

        binding.containerView.setOnClickListener { release() }
        // The container listener is always set, but clicks reach it only when there is usage;
        // release also checks noUsage.
        binding.containerView.setClickable(!this.noUsage)
        binding.text = context.getString(R.string.my_apps)

        val header = binding.headerView
        // Hides the header icon when there is nothing to open.
        header.iconView.visibility = if (this.noUsage) View.GONE else View.VISIBLE
        header.detailButton.apply {
            setOnClickListener { release() }
            contentDescription = AccessibilityUtils.buttonDescription(binding.text)
        }

        val theme = ItemModel.current
        // The theme comes from the current ItemModel at bind time.
        binding.item = theme
        binding.cardLayout.setRoundedCornerColor(theme.roundedCornerColor())
    }

    /** Launches the Activity Detail screen for the selected usage. */
    override fun release() {
        // Guards the header button, which setOnClickListener leaves clickable even when there is
        // no usage.
        if (this.noUsage) {
            return
        }
        val intent = Intent()
        intent.setClassName(
            "com.sec.android.app.torverel",
            "com.sec.android.app.torverel.contentpage.activity.ActivityDetailActivity"
        )
        // The same key that ActivityDetailFragment reads back with getSerializableExtra.
        intent.putExtra("content_page_daily_usage", selectedUsage as java.io.Serializable?)
        IntentHelper.startActivitySafely(itemView.context, intent)
    }

    companion object {
        const val TYPE_ITEM: Int = 0
    }
}
