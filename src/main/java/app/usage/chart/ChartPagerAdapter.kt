/*
 * Supplies one DailyUsageGraphView per pager page, each fed with the ChartScale at its position in
 * playTimeDataList and the shared selectedDay. Live page views are kept in pageViews by position:
 * instantiateItem adds them, destroyItem removes them, and hidePage, showPage and
 * notifyDataSetChanged act only on views still held there. Callers must assign dayClickListener
 * before the pager instantiates any page and must fill playTimeDataList themselves; positions past
 * its end get null data.
 */
package app.usage.chart

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.viewpager.widget.PagerAdapter
import app.actions.ListenerAdapter
import app.bitmap.DateProvider
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.usage.ui.chart.Bar
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime

class ChartPagerAdapter(val context: Context, val pageCount: Int, val barType: Boolean) :
    PagerAdapter() {
    lateinit var dayClickListener: ListenerAdapter
    val lastIndex: Int
    val pageViews: SparseArray<Any>
    var selectedDay = -1
    val playTimeDataList: ArrayList<ChartScale?>

    init {
        lastIndex = this.pageCount - 1
        pageViews = SparseArray()
        playTimeDataList = ArrayList<ChartScale?>(this.pageCount)
    }

    /**
     * Returns null rather than throwing when the position has no entry yet, e.g. index 3 on a list
     * of size 2.
     */
    fun getPlayTimeData(index: Int): ChartScale? {
        try {
            return playTimeDataList.get(index)
        } catch (e: IndexOutOfBoundsException) {
        }
        return null
    }

    /**
     * Sets every bar of the cached page to GONE; a position with no live view is ignored.
     */
    fun hidePage(index: Int) {
        val pageView = pageViews.get(index) as? DailyUsageGraphView
        if (pageView != null) {
            val barChildren = pageView.barView.bars
            var i: Int
            i = 0
            while (i < barChildren.size) {
                val bar: Bar = barChildren[i]
                bar.visibility = View.GONE
                i++
            }
        }
    }

    fun showPage(index: Int, animate: Boolean) {
        val pageView = pageViews.get(index) as? DailyUsageGraphView
        if (pageView != null) {
            val barView = pageView.barView
            var dataIndex: Int
            for (bar in barView.bars) {
                // Each bar's tag must be an Int data index, or the cast throws; bars tagged with a
                // negative index stay hidden.
                dataIndex = bar.tag as Int
                if (dataIndex >= 0) {
                    bar.visibility = View.VISIBLE
                    if (animate) {
                        // The animation is started on the whole bar view, not on the individual
                        // bar.
                        barView.startAnimation(
                            AnimationUtils.loadAnimation(
                                barView.getContext(),
                                R.anim.daily_usage_graph_vi
                            )
                        )
                    }
                }
            }
            barView.requestLayout()
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View?)
        pageViews.remove(position)
    }

    override fun getCount(): Int {
        return pageCount
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val pageView = DailyUsageGraphView(context)
        pageView.setOnDayClickListener(dayClickListener)
        pageView.setBarType(barType)
        // A position past the end of playTimeDataList yields null, which setPlayTimeData ignores.
        pageView.setPlayTimeData(getPlayTimeData(position))
        // A new view already has selectedDay -1, so passing -1 changes nothing because
        // setSelectedDay skips equal values.
        pageView.setSelectedDay(selectedDay)
        container.addView(pageView)
        pageViews.put(position, pageView)
        return pageView
    }

    override fun isViewFromObject(v: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself as the key, so the view and the key compare
        // equal.
        return v == obj
    }

    /**
     * Refreshes data and selection only on pages held in pageViews; other pages take the current
     * values when instantiated.
     */
    override fun notifyDataSetChanged() {
        var i = 0
        val s = pageViews.size()
        while (i < s) {
            val position = pageViews.keyAt(i)
            val pageView = pageViews.get(position) as? DailyUsageGraphView
            if (pageView != null) {
                pageView.setPlayTimeData(getPlayTimeData(position))
                pageView.setSelectedDay(selectedDay)
            }
            i++
        }
    }

    companion object {
        /**
         * Returns the epoch millis of noon on the date in the system default zone; using noon
         * keeps the instant inside that date even when a DST shift moves midnight.
         */
        fun toEpochMillis(date: LocalDate): Long {
            return ZonedDateTime.of(
                LocalDateTime.of(date, LocalTime.NOON),
                ZoneId.systemDefault()
            ).toInstant().toEpochMilli()
        }
    }
}
