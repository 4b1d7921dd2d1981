package app.kids.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.usage.ui.chart.Bar

/**
 * This class ensures that app icon, title, usage time, and bar are associated with the
 * [RecyclerView.ViewHolder] when they are recycled and subsequently populated
 * by the [DailyUsageAdapter].
 */
class AppUsageViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Resolved once when the holder is created, so each rebinding only updates the icon, text and
     * bar colour on these views.
     */
    val bar: Bar = itemView.findViewById(R.id.bar)
    val itemIcon: ImageView = itemView.findViewById(R.id.item_icon)
    val itemTitle: TextView = itemView.findViewById(R.id.item_title)
    val itemUsageTime: TextView = itemView.findViewById(R.id.item_usage_time)
}
