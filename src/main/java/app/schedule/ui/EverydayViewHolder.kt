/*
 * Holds the views of one row in the everyday screen time list and switches the row between a
 * one-line and a two-line layout. Both paddings are read from dimensions once, when the holder is
 * built. setDescriptionVisible then only chooses between these cached values.
 */
package app.schedule.ui

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sec.android.app.torverel.R

/**
 * ViewHolder for an item of the everyday screen time list.
 */
class EverydayViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {
    val radioButton: RadioButton
    val titleView: TextView
    val descriptionView: TextView
    val divider: View
    val singleLinePadding: Int
    val itemPadding: Int

    init {
        radioButton = view.findViewById<RadioButton>(R.id.everyday_radiobutton)
        titleView = view.findViewById<TextView>(R.id.everyday_title)
        descriptionView = view.findViewById<TextView>(R.id.everyday_description)
        divider = view.findViewById<View>(R.id.everyday_divider)
        singleLinePadding = view.context.resources
            .getDimensionPixelOffset(R.dimen.winset_list_single_line_item_vertical_padding)
        itemPadding = view.context.resources.getDimensionPixelOffset(R.dimen.winset_list_item_vertical_padding)
    }

    /**
     * With the description GONE, the title gets single-line padding above and below. Otherwise it
     * gets item padding on top and none below, which leaves room for the description under it.
     */
    fun setDescriptionVisible(visibility: Int) {
        descriptionView.setVisibility(visibility)
        titleView.setPadding(
            0,
            if (visibility == View.GONE) singleLinePadding else itemPadding,
            0,
            if (visibility == View.GONE) singleLinePadding else 0
        )
    }
}
