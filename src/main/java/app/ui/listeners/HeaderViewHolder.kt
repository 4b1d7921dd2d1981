package app.ui.listeners

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.kids.ui.SelectableViewHolder
import com.sec.android.app.torverel.R

/**
 * ViewHolder for a header row in the activity detail list.
 */
class HeaderViewHolder(parent: ViewGroup) : SelectableViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.content_page_activity_detail_header, parent, false)
) {
    /**
     * The row is inflated against the parent but not attached; a layout without header_title
     * throws here.
     */
    val title: TextView = itemView.findViewById(R.id.header_title)
}
