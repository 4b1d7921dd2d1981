/*
 * Shows one day's app usage as a RecyclerView list: a header row with the summed time, then one
 * row per app with its icon, name, time text and a horizontal bar. setUsageData builds the rows
 * and sets sortedPackageList, which app-row binding reads. Each bar's width is the row's minutes
 * scaled against maxUsageMinutes over the width left beside the icon and texts. Its color comes
 * from the app's index in sortedPackageList.
 */
package app.ui.listeners

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bitmap.ScreenUtils
import app.icons.CachedAppIconLoader
import app.icons.ImageLoaderHolder
import app.kids.ui.MediaFilter
import app.ui.launch.setScaledTextSize
import app.usage.chart.BarData
import app.usage.model.DailyAppUsage
import com.sec.android.app.torverel.R
import common.FragmentBridge
import android.view.View

class UsageChartAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items: ArrayList<MediaFilter> = ArrayList()
    /**
     * Bars scale against this value; setUsageData takes it from the first list entry.
     */
    var maxUsageMinutes = 1
    /**
     * Set only when setUsageData receives a non-empty list, which is also the only way app rows
     * exist to bind.
     */
    private lateinit var sortedPackageList: ArrayList<String>
    /**
     * One color per position in sortedPackageList; positions past the end of this array use the
     * other-apps color.
     */
    private val barColors: IntArray = context.resources.getIntArray(R.array.stacked_bar_colors)

    fun setUsageData(list: java.util.ArrayList<DailyAppUsage>, arrayList: java.util.ArrayList<String>, isExceed: Boolean) {
        // An empty list adds nothing. A non-empty one appends to items without clearing them, so a
        // second call adds a second header.
        if (list.isNotEmpty()) {
            val sum = list.sumOf {
                it.usedTime
            }
            // Header row with the total usage, followed by one row per app
            val total = DailyAppUsage(sum * 60L, "", false)
            val totalUsedTimeText = FragmentBridge.formatUsageTime(sum, context)
            val symbol = if (isExceed) {
                context.getString(R.string.app_usage_after_time_limit_h, totalUsedTimeText)
            } else {
                context.getString(R.string.app_usage_during_regular_time_h, totalUsedTimeText)
            }
            items.add(MediaFilter(total, symbol, true))
            items.addAll(list.map { usageTime: DailyAppUsage -> MediaFilter(usageTime, "", false) })
            maxUsageMinutes = list[0].usedTime
            sortedPackageList = arrayList
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            HeaderViewHolder(parent)
        } else {
            AppUsageItemViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is HeaderViewHolder) {
            holder.title.text = item.query
        } else if (holder is AppUsageItemViewHolder) {
            val usageTime = item.account as DailyAppUsage
            val usedTimeMinutes = usageTime.usedTime
            val size: Int = CachedAppIconLoader.DEFAULT_VALUE
            ImageLoaderHolder.instance.loadIconInto(holder.icon, usageTime.packageName)
            val titleView = holder.appName
            titleView.text = usageTime.getAppName()
            val usageTimeTextSize = R.dimen.content_page_activity_detail_title_text_size
            titleView.setScaledTextSize(usageTimeTextSize)
            val usedTimeText = FragmentBridge.formatUsageTime(usedTimeMinutes, context)
            val usageTimeView = holder.usageTime
            usageTimeView.text = usedTimeText
            usageTimeView.contentDescription = context.resources.getQuantityString(R.plurals.plural_pd_played_minutes, usedTimeMinutes, *arrayOf<Any?>(usedTimeMinutes))
            usageTimeView.setScaledTextSize(R.dimen.content_page_activity_detail_usage_time_text_size)
            // Rounded up so the space kept for the time text is never less than the text needs.
            val usageWidth = kotlin.math.ceil(usageTimeView.paint.measureText(usedTimeText)).toInt()
            // The last row gets INVISIBLE, which hides the divider but keeps its space. Other
            // rows get VISIBLE.
            holder.divider.visibility = if (position == items.size - 1) View.INVISIBLE else View.VISIBLE
            val bar = holder.bar
            val resources = bar.resources
            val margins = resources.getDimensionPixelSize(R.dimen.content_page_activity_detail_margin_horizontal) * 2
            val marginImage = resources.getDimensionPixelSize(R.dimen.content_page_activity_detail_image_size)
            val marginPrimary = resources.getDimensionPixelSize(R.dimen.content_page_activity_detail_title_margin_start)
            val marginSecondary = resources.getDimensionPixelSize(R.dimen.content_page_activity_detail_usage_time_margin_start)
            // Width left for the bar: usable screen width minus padding on both sides, both
            // horizontal margins, the icon, the title start margin, the time text start margin and
            // the measured time text.
            val contentWidth = ScreenUtils.defaultUsableWidth - 2 * ScreenUtils.defaultHorizontalPadding - margins - marginImage - marginPrimary - marginSecondary - usageWidth
            // Keeps the division below from dividing by zero when the maximum is 0.
            val maxWidth = maxOf(maxUsageMinutes, 1)
            // Bar length relative to the most used app
            val ratio = contentWidth * usedTimeMinutes / maxWidth
            // Integer math: contentWidth 600 with 30 of 120 minutes gives 150 px, and 1 of 1000
            // minutes gives 0. Zero or negative widths are raised to 1 so a bar still shows.
            val maxOf = maxOf(ratio, 1)
            bar.layoutParams.width = maxOf
            val colorIndex = sortedPackageList.indexOf(usageTime.packageName)
            // indexOf gives -1 for a package not in the list. With five colors, index 6 also falls
            // back to the other-apps color.
            val barColor = if (colorIndex > -1 && colorIndex < barColors.size) {
                barColors[colorIndex]
            } else {
                context.resources.getColor(R.color.app_usage_used_other_apps_color, context.theme)
            }
            bar.barColor = barColor
            bar.setData(animate = false, data = BarData(usedTimeMinutes, usedTimeMinutes))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Items whose includeHidden is true get type 1, which onCreateViewHolder turns into a
        // HeaderViewHolder; every other item becomes an app row.
        return if (items[position].includeHidden) 1 else 2
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
