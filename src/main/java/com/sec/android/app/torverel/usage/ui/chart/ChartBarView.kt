/*
 * Hosts seven Bar views inflated from a layout, sizes each bar's height against a shared maximum
 * and fills it with either one segment or up to three per-package segments. updateBars matches
 * array entries to bars by position, shows or hides each bar and sets its tag to its day index, or
 * to -1 when hidden. The shared click listener reports that tag to onBarClickListener. Content
 * descriptions on each bar's parent are rebuilt on every update.
 */
package com.sec.android.app.torverel.usage.ui.chart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.sec.android.app.torverel.R
import common.FragmentBridge
import graph.BarClickListener
import app.usage.chart.BarData
import app.usage.chart.BarElement
import app.usage.model.DailyUsage
import app.bitmap.DateProvider
import java.time.format.DateTimeFormatter

/**
 *
 * The view which drawn bar in chart graph.
 *
 */
public class ChartBarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    companion object {
        /**
         * The order matters: bars[i] is the bar for dailyUsageArray[i].
         */
        val BAR_IDS = arrayOf(R.id.bar1, R.id.bar2, R.id.bar3, R.id.bar4, R.id.bar5, R.id.bar6, R.id.bar7).toList()
    }

    val bars: ArrayList<Bar>
    private val container: LinearLayout
    private val clickListener = View.OnClickListener { onBarClicked(it) }
    public var onBarClickListener: BarClickListener? = null
    public var barType: Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.chart_bar_view, this)
        bars = BAR_IDS.mapTo(ArrayList<Bar>(BAR_IDS.size)) { findViewById(it) }
        container = findViewById(R.id.bar_container)
        for (bar in bars) {
            bar.setOnClickListener(clickListener)
        }
    }

    /** Passes the clicked bar's position on, skipping bars that carry no position. */
    private fun onBarClicked(view: View) {
        // Clicks on bars whose tag is not an Int, or is -1 because the bar is hidden, are dropped.
        val position = view.tag as? Int ?: return
        if (position < 0) return
        onBarClickListener?.onClick(position)
    }

    /**
     * true selects stacked bars coloured by position; false selects single bars in the detail
     * default colour.
     */
    private fun setBarInfo(bar: Bar) {
        if (barType) {
            bar.barType = 1
        } else {
            bar.barType = 0
            bar.barColor = bar.resources.getColor(
                R.color.app_usage_detail_default_color, null
            )
        }
    }

    /**
     * Reads dailyUsageArray[index] for every bar that has a parent, so the array needs an entry
     * for each of the seven bars; index advances even for bars without a parent. The text is the
     * date and weekday, then "today" when it applies, then the used-time text.
     */
    private fun setUsageBarContentDescription(dailyUsageArray: Array<DailyUsage>) {
        val today = DateProvider.getCurrentDate()
        var index = 0
        for (bar in bars) {
            val parent = bar.parent as View?
            if (parent != null) {
                val dailyUsage = dailyUsageArray[index]
                val date = dailyUsage.date
                val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd, EEEE")
                val sBuf: StringBuilder = StringBuilder(
                    "${date.format(dateFormatter)}, "
                )
                if (today.isEqual(date)) {
                    sBuf.append("${context.getString(R.string.today)}, ")
                }
                val usedTimeInMinutes = dailyUsage.usedMinutes
                sBuf.append(
                    FragmentBridge.getUsedTimeText(
                        context, usedTimeInMinutes, true
                    )
                )
                parent.setContentDescription(sBuf.toString())
            }
            index++
        }
    }

    /**
     * Updates each bar's data and changes each bar's height.
     *
     * @param todayPlayTime The maximum of app usage time of all.
     *
     * @param dailyUsageArray The application's usage time information per day for each app.
     */
    public fun updateBars(todayPlayTime: Int, dailyUsageArray: Array<DailyUsage>) {
        // Until the container has been measured its height is 0, so all bars are hidden and tagged
        // -1, but the descriptions are still set.
        if (container.height > 0) {
            val containerHeight = container.height
            var index = 0
            for (dailyUsage in dailyUsageArray) {
                val usedMinutes = dailyUsage.usedMinutes
                // Integer arithmetic truncates: container 300 px, 90 minutes used, maximum 180
                // gives 150 px.
                val height = if (todayPlayTime > 0) (containerHeight * usedMinutes / todayPlayTime) else 0
                val bar = bars[index]
                if (todayPlayTime > 0) {
                    bar.layoutParams.height = height
                    bar.requestLayout()
                    bar.visibility = VISIBLE
                    bar.tag = index
                } else {
                    bar.tag = -1
                    bar.visibility = GONE
                }
                // A day with 0 minutes stays visible at height 0, and setData is not called for
                // it.
                if (todayPlayTime > 0 && usedMinutes > 0) {
                    val barView = bars[index]
                    setBarInfo(barView)
                    val displayData = DailyUsage.mergeByPackage(dailyUsage)
                    val barElement: List<BarElement>
                    if (barType) {
                        // Stacked bars keep the first three per-package entries; since the total
                        // stays the day's minutes, the remainder shows as the other-apps
                        // background.
                        barElement = displayData.map { item -> BarElement(item.usedTime) }.take(3)
                    } else {
                        barElement = listOf(BarElement(usedMinutes))
                    }
                    barView.setData(false, BarData(usedMinutes, barElement))
                }
                index++
            }
        } else {
            for (bar in bars) {
                bar.tag = -1
                bar.visibility = GONE
            }
        }
        setUsageBarContentDescription(dailyUsageArray)
    }
}
