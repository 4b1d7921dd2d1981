/*
 * Holds a row's binding and three start margins that are read from resources once per holder, so
 * binding does not reread them. The init block hands the row layout and checkbox to
 * SelectableViewHolder as its container and checkBox.
 */
package app.sleeptime

import app.databinding2.ItemSwitchBaseBinding
import app.kids.ui.SelectableViewHolder
import com.sec.android.app.torverel.R

class BedtimeViewHolder(binding: ItemSwitchBaseBinding,
    val changeListener: SelectionCallback) : SelectableViewHolder(binding.root) {
    val binding = binding
    val resources = itemView.getResources()
    val iconMargin = resources.getDimensionPixelSize(R.dimen.bedtime_item_time_icon_margin)
    val startAmPmMargin = resources.getDimensionPixelSize(
        R.dimen.bedtime_item_time_start_am_pm_text_margin)
    val endAmPmMargin = resources.getDimensionPixelSize(
        R.dimen.bedtime_item_time_end_am_pm_text_margin)
    init {
        container = binding.rowLayout
        checkBox = binding.checkBox
    }
}
