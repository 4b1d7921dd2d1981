/*
 * Wraps a ViewPager of weekly pages, each a ChartScale of seven DailyUsage entries, and tracks the
 * selected page and day through a ChartPagerAdapter. Most members return defaults until
 * initAdapter creates that adapter. setContentArea slices the usage array into weeks, finds
 * today's index and posts updateContentArea, which reselects the day, shows the current page and
 * hides its neighbours. Page selection and idle scroll states drive the same reselection and
 * report page changes as position deltas. The getters expose the selected day's date, minutes,
 * weekday, week range and comparison with the previous day.
 */
package com.sec.android.app.torverel.usage.ui.chart

import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.sec.android.app.torverel.R
import common.FragmentBridge
import app.actions.ListenerAdapter
import app.usage.chart.ChartPagerAdapter
import graph.PageChangedListener
import app.usage.chart.ChartScale
import app.usage.chart.Updatable
import app.usage.model.DailyUsage
import app.bitmap.DateProvider
import app.bitmap.HomeScreenUtils
import java.time.DayOfWeek
import java.util.Locale

public class ChartBaseView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs, 0), ViewPager.OnPageChangeListener {
    companion object {
        private const val DEFAULT_INDEX = 0
        public fun postUpdate(self: ChartBaseView): Unit {
            updateContentArea(self)
        }

        private fun updateContentArea(self: ChartBaseView) {
            self.updateSelectedDay()
            val adapter: ChartPagerAdapter? = self.adapter
            val item: Int = self.currentPosition
            adapter?.showPage(item, false)
            self.prefetchPages()
        }
    }

    private val viewPager: ViewPager
    private var adapter: ChartPagerAdapter? = null
    public var currentPosition: Int
        get() = viewPager.currentItem
        set(index) {
            viewPager.currentItem = index
        }

    /**
     * The page shown by default: the last page left to right, and page 0 in RTL, where
     * setContentArea fills pages in reversed order.
     */
    private fun getDefaultItem(): Int {
        return when (resources.configuration.layoutDirection) {
            View.LAYOUT_DIRECTION_RTL -> DEFAULT_INDEX
            else -> itemCount - 1
        }

    }

    private var itemCount: Int = 0
    private var multiPage: Boolean = false
    /**
     * Epoch millis of the selected day; 0 when there is no adapter, no data for the page or no
     * selection (-1).
     */
    public val selectedDate: Long
        get() {
            val adapter: ChartPagerAdapter = adapter ?: return 0
            return (adapter.getPlayTimeData(currentPosition)?.let { playTimeData ->
                if (adapter.selectedDay == -1) return 0L
                val dailyUsage = playTimeData.bars[adapter.selectedDay]
                ChartPagerAdapter.toEpochMillis(dailyUsage.date)
            } ?: 0L)
        }

    private var dayChangeListener: Updatable? = null
    private var pageChangeListener: PageChangedListener? = null
    /**
     * Stays -1 until setTodayIndex finds today among the last seven entries, and keeps its old
     * value when today is not there.
     */
    private var todayIndex = -1
    /**
     * -1 until the first onPageSelected, so the first selection reports no page change.
     */
    private var lastPage = -1
    /**
     * Carries this chart to the pages' day and bar views: their click dispatch selects the tapped
     * day on the chart it holds.
     */
    private val dayClickListener = ListenerAdapter(30, this)
    /**
     * onPageSelected reports a change only while this is 2 and sets it back to 2 afterwards.
     */
    private var pageChangeState = 2

    public val dailyUsage: DailyUsage?
        get() {
            return adapter?.let { adapter ->
                val pageDataList: ChartScale? = adapter.getPlayTimeData(currentPosition)
                if (pageDataList != null) {
                    return (when (val day = adapter.selectedDay) {
                        -1 -> null
                        else -> pageDataList.bars[day]
                    })
                }
                return null
            }
        }

    public val selectedDayOfWeek: DayOfWeek?
        get() {
            val adapter: ChartPagerAdapter = adapter ?: return null
            val pos: Int = currentPosition
            val pageDayList: ArrayList<ChartScale?> = adapter.playTimeDataList
            // Falls back to today's weekday when the position is out of range, the page has no
            // data or no day is selected.
            return if (pos in 0..pageDayList.lastIndex && pageDayList[pos] != null && adapter.selectedDay != -1) {
                pageDayList[pos]!!.bars[adapter.selectedDay].date.dayOfWeek
            } else {
                DateProvider.getCurrentDate().dayOfWeek
            }
        }

    public val weeklyDate: String?
        get() {
            val adapter: ChartPagerAdapter = adapter ?: return null
            val pagePosition: Int = currentPosition
            val data: ChartScale = adapter.getPlayTimeData(pagePosition) ?: return null
            val bars: Array<DailyUsage> = data.bars
            val startTime: Long = ChartPagerAdapter.toEpochMillis(bars[0].date)
            // Assumes seven entries per page: the range runs from the first day to the seventh.
            val endTime: Long = ChartPagerAdapter.toEpochMillis(bars[6].date)
            return DateUtils.formatDateRange(
                    adapter.context, startTime, endTime, DateUtils.FORMAT_NO_YEAR
            )
        }

    /**
     * Searches only the last seven entries: with 14 entries and today at 12, start is 7 and
     * todayIndex becomes 5.
     */
    private fun setTodayIndex(dailyUsageArray: Array<DailyUsage>) {
        val today = DateProvider.getCurrentDate()
        val length = dailyUsageArray.size
        val start = length - 7
        for (i in start..<length) {
            if (today.isEqual(dailyUsageArray[i].date)) {
                todayIndex = i - start
                break
            }
        }
    }

    public val selectedDayIndex: Int
        get() = adapter?.selectedDay ?: -1

    public val selectedDayUsageTime: Int
        get() {
            val adapter: ChartPagerAdapter = adapter ?: return 0
            val pageData: ChartScale? = adapter.getPlayTimeData(currentPosition)
            if (pageData == null) {
                return 0
            } else {
                return (when (adapter.selectedDay) {
                    -1 -> 0
                    else -> pageData.bars[adapter.selectedDay].usedMinutes
                })
            }
        }

    init {
        viewPager = LayoutInflater.from(context).inflate(R.layout.weekly_app_usage_graph, this, true)
            .findViewById(R.id.weekly_app_usage_viewPager)
        viewPager.addOnPageChangeListener(this)
    }

    /**
     * The count is stored on every call, but the adapter is built only once, and building it
     * clears the day-change listener, so setOnDayChangeListener must be called after the first
     * initAdapter.
     */
    public fun initAdapter(count: Int, isRepaired: Boolean) {
        itemCount = count
        multiPage = count > 1
        if (adapter == null) {
            adapter = ChartPagerAdapter(context, itemCount, isRepaired)
            setOnDayChangeListener(null)
            adapter?.dayClickListener = this@ChartBaseView.dayClickListener
            viewPager.adapter = adapter
        }
    }

    /**
     * The day-change listener is told every time; the adapter refresh happens only when notify is
     * true.
     */
    public fun setSelectedDayIndex(index: Int, notify: Boolean) {
        val adapter: ChartPagerAdapter? = adapter
        adapter?.selectedDay = index
        dayChangeListener?.update()
        if (notify) {
            adapter?.notifyDataSetChanged()
        }

    }

    /**
     * Shows the current page using the system animation setting and hides only its two immediate
     * neighbours.
     */
    public fun prefetchPages() {
        val isRepaired = HomeScreenUtils.areAnimationsEnabled(context)
        adapter?.let { adapter ->
            adapter.showPage(currentPosition, isRepaired)
            if (currentPosition > 0) {
                adapter.hidePage(currentPosition - 1)
            }
            if (currentPosition + 1 < itemCount) {
                adapter.hidePage(currentPosition + 1)
            }
        }
    }

    /**
     * With a single page, today is selected only when nothing is selected. With several pages,
     * today is selected only on arriving at the default page from a different one; onPageSelected
     * calls this before updating lastPage, so a swipe from page 1 to 2 of 3 (left to right)
     * selects today. Otherwise the current selection stays, or 0 when there is no adapter.
     */
    public fun updateSelectedDay() {
        val toBeToday = if (itemCount == 1) {
            selectedDayIndex == -1
        } else {
            itemCount > 1 && lastPage != currentPosition && currentPosition == getDefaultItem()
        }

        val index: Int = if (toBeToday) todayIndex else adapter?.selectedDay ?: 0
        setSelectedDayIndex(index, true)
    }

    /**
     * Non-null only on the default page when the selected day is today. It compares today's
     * minutes with the previous day: the entry before it on the same page, or when today is the
     * page's first day, the seventh entry of the neighbouring page (position + 1 in RTL, otherwise
     * position - 1), counted as 0 when that page has no data.
     */
    public val comparedUsageTime: SpannableString?
        get() {
            val selectedPosition = getDefaultItem() == currentPosition
            if (selectedPosition) {
                return adapter?.let { adapter ->
                    val position = currentPosition
                    val today = todayIndex
                    val pageDataList: ChartScale? = adapter.getPlayTimeData(position)
                    return pageDataList?.let { pageDataList_ ->
                        val dailyUsageList: Array<DailyUsage> = pageDataList_.bars
                        val selectedDay = adapter.selectedDay
                        val didUse = -1 != selectedDay
                        val isToday = (today == selectedDay)
                        if (didUse && isToday) {
                            SpannableString(FragmentBridge.compareUsedTime(adapter.context, dailyUsageList[today].usedMinutes,
                                    if (selectedDay == 0) {
                                        adapter.getPlayTimeData(if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) position + 1 else position - 1)?.bars?.get(6)?.usedMinutes ?: 0
                                    } else {
                                        dailyUsageList[selectedDay - 1].usedMinutes
                                    }))
                        } else null
                    }
                }
            }
            return null
        }

    public fun setOnDayChangeListener(titleChangeListener: Updatable?) {
        dayChangeListener = titleChangeListener
    }

    public fun setOnPageChangedListener(pageChangListener: PageChangedListener?) {
        pageChangeListener = pageChangListener
    }

    // ViewPager.OnPageChangeListener

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int): Unit {}

    override fun onPageSelected(position: Int) {
        adapter?.let {
            updateSelectedDay()
            val lastPage = this@ChartBaseView.lastPage
            // Reports the signed distance, for example -1 for a swipe from page 3 to page 2.
            if (lastPage != -1 && lastPage != position && pageChangeState == 2) {
                pageChangeListener?.let {
                    it.onPageChanged(position - lastPage)
                }
            }
            this@ChartBaseView.lastPage = position
        }
        pageChangeState = 2
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Only multi-page charts re-prefetch, and only once scrolling settles.
        if (multiPage && state == ViewPager.SCROLL_STATE_IDLE) {
            prefetchPages()
        }
    }

    // Chart Specific Functions

    public fun setContentArea(dailyUsageArray: Array<DailyUsage>) {
        // todayIndex is set before the pages are built so that the posted update can select today.
        setTodayIndex(dailyUsageArray)
        adapter?.let { adapter ->
            val todayPosition = adapter.lastIndex
            val pageList: ArrayList<ChartScale?> = adapter.playTimeDataList
            pageList.clear()
            val pageCount = adapter.pageCount
            for (page in 0..<pageCount) {
                // Page data starts at entry position * 7; in RTL the position counts down from
                // lastIndex, so with lastIndex 2 page 0 gets entries 14..20. The array must hold 7
                // * pageCount entries, or copyOfRange throws.
                val position = if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                    todayPosition - page
                } else {
                    page
                }
                val dailyUsageStartIdx = position * 7
                val pageDailyUsageArray = dailyUsageArray.copyOfRange(dailyUsageStartIdx, dailyUsageStartIdx + 7)
                pageList.add(page, ChartScale(pageDailyUsageArray))
            }
            adapter.notifyDataSetChanged()

            // The pager jumps to the default page only when no day is selected, keeping the user's
            // page otherwise.
            if (adapter.selectedDay == -1) {
                currentPosition = getDefaultItem()
            }
        }
        // Posted so that the update runs after the pager has handled the data change.
        viewPager.post { postUpdate(this) }
    }

    /** The number of weekly pages; 0 before the chart has data. */
    val pageCount: Int
        get() = adapter?.pageCount ?: 0
}
