/*
 * Row holder for one app's usage. It inflates content_page_activity_detail_item without attaching
 * it to the parent, and keeps references to the icon, name, usage bar, time text and divider, each
 * looked up once at construction.
 */
package app.ui.listeners

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.kids.ui.SelectableViewHolder
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.usage.ui.chart.Bar

/**
 * ViewHolder for a single app usage row with its usage bar.
 */
class AppUsageItemViewHolder(parent: ViewGroup) : SelectableViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.content_page_activity_detail_item, parent, false)
) {
    val icon: ImageView = itemView.findViewById(R.id.image)
    val appName: TextView = itemView.findViewById(R.id.app_name)
    val bar: Bar = itemView.findViewById(R.id.bar)
    val usageTime: TextView = itemView.findViewById(R.id.usage_time)
    val divider: View = itemView.findViewById(R.id.divider)
}
