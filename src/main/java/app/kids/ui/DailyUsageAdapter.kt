/*
 * Turns a list of daily app usage records into rows for a RecyclerView, optionally grouped under
 * headers that split usage after the time limit from usage during regular time. setUsageData
 * rebuilds the shared items list, appOrder and colorIndexByPosition, then notifies the view.
 * getItemViewType and onCreateViewHolder pick a header or app layout per row, and onBindViewHolder
 * fills it. Binding reads state that only setUsageData fills, so it must be called before rows can
 * show data.
 */
package app.kids.ui

import android.content.Context
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sec.android.app.torverel.R
import app.icons.ImageLoaderHolder
import app.pin.ClickActionListener
import app.usage.chart.BarData
import app.usage.model.DailyAppUsage
import common.FragmentBridge

class DailyUsageAdapter(
    context: Context,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val context: Context
    private val items = ArrayList<BedtimeTimeLayoutBinding>()
    /**
     * Package names whose position picks a bar color; when empty, the row's index within its group
     * is used instead.
     */
    private var appOrder = ArrayList<String>()

    // Array to store bar colors
    private val barColors: IntArray

    /**
     * Maps an adapter position to the app's zero-based index within its header group, or within
     * the whole list when unsorted.
     */
    private val colorIndexByPosition = SparseIntArray()

    var clickListener: TextCallback? = null

    // Constructor to initialize the context and the bar colors array
    init {
        this.context = context
        // Binding reads index 3 of this array, so the resource must hold at least four colors.
        barColors = context.resources.getIntArray(R.array.stacked_bar_colors)
    }

    fun setUsageData(
        usageData: List<DailyAppUsage>?,
        order: ArrayList<String>,
        sortedByTime: Boolean,
    ) {
        // A null list leaves the current rows untouched and sends no change notice.
        if (usageData == null) return
        // Starting at -1 forces a header before the first app; when not sorted by time it stays 0,
        // so every app shares one group counter.
        var bedtimeCount = if (sortedByTime) -1 else 0
        var bedtime = false
        // Per-group count of apps added so far; SparseIntArray.get returns 0 for a missing key, so
        // an unseen group starts at 0.
        val bedtimeandRegularCount = SparseIntArray()
        appOrder = ArrayList(order)
        items.clear()
        colorIndexByPosition.clear()
        var totalCount = 0

        // When sorted by time, a header with the group's total time precedes each run of apps
        // sharing the same usageInSleep value
        for (appUsage in usageData) {
            // A new header starts at the first app and whenever the sleep flag flips, so two
            // separate runs of the same flag get two headers.
            if (sortedByTime && (bedtimeCount == -1 || bedtime != appUsage.isUsageInSleep)) {
                bedtime = appUsage.isUsageInSleep
                bedtimeCount++
                bedtimeandRegularCount.append(bedtimeCount, 0)
                // The header total sums every record with this flag in the whole list, not just
                // the current run.
                val usedTime = usageData.filter { it.isUsageInSleep == bedtime }.sumOf { it.usedTime }
                val usage = DailyAppUsage(usedTime * 60L, "", false)
                val bedtimeOrRegular =
                    FragmentBridge.formatTime(usedTime, context).let { time ->
                        if (bedtime) {
                            context.getString(R.string.app_usage_after_time_limit_h, time)
                        } else {
                            context.getString(R.string.app_usage_during_regular_time_h, time)
                        }
                    }

                items.add(BedtimeTimeLayoutBinding(usage, bedtimeOrRegular, true))
                totalCount++
            }
            // Example with sorted input A(regular), B(regular), C(sleep): rows are header 0, A at
            // 1 with index 0, B at 2 with index 1, header 3, C at 4 with index 0.
            colorIndexByPosition.append(totalCount, bedtimeandRegularCount[bedtimeCount])
            bedtimeandRegularCount.append(bedtimeCount, bedtimeandRegularCount.get(bedtimeCount) + 1)
            items.add(BedtimeTimeLayoutBinding(appUsage, isHeader = false))
            totalCount++
        }

        // The list is rebuilt in full, so a full refresh is sent rather than per-item changes.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    // Method to determine the type of the item at a given position
    override fun getItemViewType(position: Int): Int =
        if (items[position].isHeader) {
            HEADER_VIEW_TYPE
        } else {
            APP_VIEW_TYPE
        }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val item = items[position]
        if (holder is HeaderViewHolder) {
            // The first header has nothing above it to separate from, so its divider is hidden.
            holder.divider.visibility = if (position == 0) View.GONE else View.VISIBLE
            holder.headerTitle.text = item.label
        } else if (holder is AppUsageViewHolder) {
            // Set click listener for this item
            holder.apply {
                val app = item.app as DailyAppUsage
                val usedTime = app.usedTime
                val packageName = app.packageName
                // The "Others" row is found by comparing its name with the localized string, not
                // by package name.
                val isOther = context.getString(R.string.others).contentEquals(app.getAppName())

                if (isOther) {
                    itemIcon.setImageResource(R.drawable.others)
                } else {
                    ImageLoaderHolder.loadIconInto(itemIcon, packageName)
                }

                itemTitle.text = app.getAppName()
                itemUsageTime.text = FragmentBridge.formatTime(usedTime, context)

                // Index of the item in the appOrder list, or its index within its group if there is no order
                val index = if (appOrder.isEmpty()) colorIndexByPosition[position] else appOrder.indexOf(packageName)

                // Set the bar color based on the index
                bar.apply {
                    // indexOf returns -1 for a package missing from appOrder, so such apps,
                    // "Others" and any index of 3 or more share barColors[3].
                    val mainColor =
                        if (isOther || index <= -1 || index >= 3) {
                            barColors[3] // Default color if 'Others' or index outside the first three
                        } else {
                            barColors[index] // Color based on app index
                        }
                    barColor = mainColor
                    setData(false, BarData(usedTime, usedTime))
                    visibility = View.VISIBLE // Show the bar
                }
                val listener = ClickActionListener(4, this@DailyUsageAdapter, app)
                itemView.setOnClickListener(listener)
                // setOnClickListener makes the view clickable, so this line must come after it to
                // keep the "Others" row unclickable.
                itemView.isClickable = !isOther
            }
        }
    }

    // Method to create appropriate ViewHolder based on the view type
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder =
        if (viewType == HEADER_VIEW_TYPE) {
            val headerView =
                LayoutInflater
                    .from(viewGroup.context)
                    .inflate(R.layout.daily_usage_app_list_header, viewGroup, false)
            HeaderViewHolder(headerView)
        } else {
            val appView =
                LayoutInflater
                    .from(viewGroup.context)
                    .inflate(R.layout.daily_usage_app_item, viewGroup, false)
            AppUsageViewHolder(appView)
        }

    companion object {
        /**
         * ChildAttachListener and MultiSelectListener check for view type 1 literally, so changing
         * this value breaks their header skipping.
         */
        const val HEADER_VIEW_TYPE = 1
        const val APP_VIEW_TYPE = 2
    }
}
