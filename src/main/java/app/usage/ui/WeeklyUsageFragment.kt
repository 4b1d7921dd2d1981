/*
 * Abstract fragment that shows a weekly usage chart, with buttons to move between weeks and texts
 * for the selected day's usage. onCreateView inflates the layout, binds the views, attaches the
 * week buttons and keeps the saved bundle. setDailyUsage needs those views, so it must run after
 * that; it restores the saved page and day once, hooks the chart listeners and passes in the data.
 * Each day change refreshes the texts and reports to the subclass through onUsageChanged.
 */
package app.usage.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import common.FragmentBridge
import app.prefs.DeviceInfo
import app.usage.model.DailyUsage
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.usage.ui.chart.ChartBaseView
import app.usage.chart.Updatable
import graph.PageChangedListener

abstract class WeeklyUsageFragment : Fragment() {
    /**
     * Bundle from onCreateView, held until setDailyUsage applies it and then clears it.
     */
    var savedInstance: Bundle? = null
    lateinit var mainView: View
    lateinit var prevWeeklyDateButton: ImageButton
    lateinit var nextWeeklyDateButton: ImageButton
    lateinit var weeklyDateTextView: TextView
    lateinit var todayUsageTextView: TextView
    lateinit var usageComparedTextView: TextView
    lateinit var chartBaseView: ChartBaseView

    /**
     * Called with the chart's selected day index and that day's usage time whenever the selected
     * day changes.
     */
    abstract fun onUsageChanged(day: Int, duration: Int)

    open fun bindViews() {
        prevWeeklyDateButton = mainView.findViewById<View>(R.id.prev_weekly_date_button) as ImageButton
        nextWeeklyDateButton = mainView.findViewById<View>(R.id.next_weekly_date_button) as ImageButton
        weeklyDateTextView = mainView.findViewById<View>(R.id.weekly_date_text_view) as TextView
        todayUsageTextView = mainView.findViewById<View>(R.id.app_usage_today_time) as TextView
        usageComparedTextView = mainView.findViewById<View>(R.id.app_usage_compared_time) as TextView
        chartBaseView = mainView.findViewById<View>(R.id.weekly_usage_graph_view) as ChartBaseView
        com.bumptech.glide.d.E()
        val tabletFlag = DeviceInfo.isTablet()
        val buttonHorizontal = resources.getDimensionPixelSize(R.dimen.app_usage_prev_next_weekly_date_margin_horizontal)
        val buttonTop = resources.getDimensionPixelOffset(R.dimen.app_usage_prev_next_weekly_date_margin_top)
        // Only the bottom margin differs on tablets, and both sides use the same horizontal
        // margin.
        val buttonBottom = if (tabletFlag) {
            resources.getDimensionPixelOffset(R.dimen.weekly_app_usage_date_margin_bottom_tablet)
        } else {
            resources.getDimensionPixelOffset(R.dimen.weekly_app_usage_date_margin_bottom)
        }

        // The date layout's params must be margin params, or the cast throws.
        val params = (mainView.findViewById<View>(R.id.weekly_date_layout) as RelativeLayout).layoutParams
        (params as ViewGroup.MarginLayoutParams).setMargins(buttonHorizontal, buttonTop, buttonHorizontal, buttonBottom)
    }

    fun setDailyUsage(dailyUsageArray: Array<DailyUsage>) {
        savedInstance?.let {
            // Without saved values the chart opens on page 3 with day index -1.
            chartBaseView.currentPosition = it.getInt("key_current_page", 3)
            chartBaseView.setSelectedDayIndex(it.getInt("key_selected_day", -1), false)
            // Cleared so that a later call does not restore the old position again.
            savedInstance = null
        }
        // A page change only refreshes the texts, while onUsageChanged runs just for day changes.
        chartBaseView.setOnPageChangedListener(object : PageChangedListener {
            override fun onPageChanged(pageDelta: Int) {
                updateUsageTexts()
            }
        })
        chartBaseView.setOnDayChangeListener(object : Updatable {
            override fun update() {
                // The texts show the day that is selected now.
                updateUsageTexts()
                onUsageChanged(chartBaseView.selectedDayIndex, chartBaseView.selectedDayUsageTime)
            }
        })
        // The listeners are attached before the data is handed to the chart.
        chartBaseView.setContentArea(dailyUsageArray)
    }

    open fun setNavigationListeners() {
        prevWeeklyDateButton.setOnClickListener(WeeklyDateClickListener(this, 0))
        nextWeeklyDateButton.setOnClickListener(WeeklyDateClickListener(this, 1))
    }

    open fun updateUsageTexts() {
        updateNavigationButtons()
        val totalUsage = chartBaseView.selectedDayUsageTime
        val context = todayUsageTextView.context
        todayUsageTextView.text = FragmentBridge.formatDuration(totalUsage, context)
        val comparisonText = chartBaseView.comparedUsageTime
        if (comparisonText != null && !comparisonText.isEmpty()) {
            usageComparedTextView.visibility = View.VISIBLE
            usageComparedTextView.text = comparisonText
        } else {
            // INVISIBLE rather than GONE keeps the text's space, so the layout does not shift.
            usageComparedTextView.visibility = View.INVISIBLE
        }
    }

    open fun updateNavigationButtons() {
        // For example, with 4 pages at position 3, previous stays enabled at full alpha while next
        // is disabled and drawn at 0.4. With one page, both buttons are disabled.
        val hasPrevious = chartBaseView.currentPosition != 0
        // Next is disabled on the last page
        val hasNext = chartBaseView.currentPosition != chartBaseView.pageCount - 1
        prevWeeklyDateButton.isEnabled = hasPrevious
        prevWeeklyDateButton.alpha = if (hasPrevious) 1.0f else 0.4f
        nextWeeklyDateButton.isEnabled = hasNext
        nextWeeklyDateButton.alpha = if (hasNext) 1.0f else 0.4f
        weeklyDateTextView.text = chartBaseView.weeklyDate
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView = inflater.inflate(R.layout.fragment_weekly_app_usage, container, false)
        bindViews()
        setNavigationListeners()
        // Kept so that setDailyUsage can restore the chart position when it runs later.
        savedInstance = savedInstanceState
        return mainView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These are the keys that setDailyUsage reads back. chartBaseView must already be bound,
        // so this relies on onCreateView having run.
        outState.putInt("key_current_page", chartBaseView.currentPosition)
        outState.putInt("key_selected_day", chartBaseView.selectedDayIndex)
        super.onSaveInstanceState(outState)
    }
}
