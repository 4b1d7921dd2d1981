package app.kids.ui

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sec.android.app.torverel.R

/**
 * This class ensures that the item label and divider line are associated with the [RecyclerView.ViewHolder]
 * when they are recycled and subsequently populated by the [DailyUsageAdapter].
 */
class HeaderViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Views are looked up once per holder; every rebind in DailyUsageAdapter reuses these
     * references instead of searching again.
     */
    val headerTitle: TextView = itemView.findViewById(R.id.header_title)
    val divider: View = itemView.findViewById(R.id.divider)
}
