/*
 * Shows dashboard card 5, the most contacted entries, as a grid. The constructor attaches
 * mostUsageFileFlow and appUsageListFlow. bindListener joins their current values, keeps the first
 * column-count matches and reuses one ListItemAdapter across binds. Without all permissions the
 * card shows a notice and becomes clickable.
 */
package app.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import app.actions.ClickDispatcher
import app.dialog.ListItemAdapter
import app.dialog.PermissionUtilsKt.hasAllPermissions
import app.handler.MultiTypeHandler
import app.model.IndexedSettings
import com.sec.android.app.torverel.R

class MostUsageViewHolder(
    parent: ViewGroup,
    val viewModel: DashboardViewModel
) : CardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.dashboard_card_most_usage, parent, false), 5) {

    val context: Context = parent.context
    val gridView: GridView = itemView.findViewById(R.id.most_usage_grid_view)
    var gridAdapter: ListItemAdapter? = null

    init {
        val maxWidth = context.resources.getDimensionPixelSize(R.dimen.dashboard_card_header_sub_text_max_width_most_usage)
        headerSubText?.maxWidth = maxWidth
        itemView.setOnClickListener(ClickDispatcher(23, this))
        viewModel.attachSources(cardId, viewModel.mostUsageFileFlow, viewModel.appUsageListFlow)
    }

    override fun bindListener(listener: MultiTypeHandler?) {
        this.listener = listener
        if (hasAllPermissions(context)) {
            itemView.isClickable = false
            val usageStats = viewModel.appUsageListFlow.value
            val records = viewModel.mostUsageFileFlow.value
            val items = ArrayList<IndexedSettings>()
            // Each stat is matched to the first record whose id equals its targetId; stats without
            // a record are dropped, and order follows usageStats. Stats for ids 3, 9, 5 with
            // records only for 3 and 5 give items for 3 and 5, in that order.
            for (stat in usageStats) {
                val record = records.firstOrNull { it.id == stat.targetId }
                if (record != null) {
                    items.add(IndexedSettings(stat.usageCount.toInt(), record.displayInfo()))
                }
            }
            val shownItems = items.take(context.resources.getInteger(R.integer.most_usage_column_num))
            // After the first bind the adapter is kept, and only its items are replaced and
            // refreshed.
            val currentAdapter = gridAdapter
            if (currentAdapter == null) {
                val newAdapter = ListItemAdapter(this, shownItems)
                gridAdapter = newAdapter
                gridView.adapter = newAdapter
            } else {
                currentAdapter.items = shownItems
                currentAdapter.notifyDataSetChanged()
            }
            setHeaderText(context.getString(R.string.frequently_contacted))
            if (shownItems.isEmpty()) {
                setSubText(context, context.getString(R.string.no_added_contacts), 1)
                gridView.visibility = View.GONE
                return
            }
            // The sub text is the plural string for a fixed count of 7 days.
            val subText = context.resources.getQuantityString(R.plurals.plural_last_days, 7, 7)
            setSubText(context, subText, 2)
            gridView.visibility = View.VISIBLE
            return
        }
        itemView.isClickable = true
        setHeaderText(context.getString(R.string.frequently_contacted))
        setSubText(context, context.getString(R.string.no_permission_allowed), 1)
        gridView.visibility = View.GONE
    }
}
