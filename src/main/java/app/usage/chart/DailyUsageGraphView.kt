/*
 * Inflates a chart page made of a label column, day labels, a bar area and a coordinate view, and
 * fills them from a ChartScale. setPlayTimeData chooses two or three axis lines from barCount,
 * writes the label values, hides or restores the last label and the middle label's layout, sets
 * day abbreviations, and passes the bars to the bar view with a maximum in minutes. setSelectedDay
 * highlights a day and redraws the bars from the stored data, so bars are redrawn only after data
 * has been set.
 */
package app.usage.chart

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.actions.ListenerAdapter
import collections.ListUtils
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.usage.ui.chart.ChartBarView
import com.sec.android.app.torverel.usage.ui.chart.ChartCoordinateView
import com.sec.android.app.torverel.usage.ui.chart.ChartDateView
import com.sec.android.app.torverel.usage.ui.chart.ChartTimeView
import java.time.LocalDate
import java.util.Locale

class DailyUsageGraphView(context: Context) : LinearLayout(context, null, 0) {
    val barView: ChartBarView
    val timeView: ChartTimeView
    val dateView: ChartDateView
    val coordinateView: ChartCoordinateView
    @JvmField
    var onDayClickListener: ListenerAdapter? = null
    @JvmField
    var playTimeData: ChartScale? = null
    @JvmField
    var selectedDay = -1
    private var middleTimeTextParams: ViewGroup.LayoutParams? = null

    init {
        // Both listeners are ObservableHolder instances wrapping this view, one for the day labels
        // and one for the bars.
        val dayViewListenerObserver = ObservableHolder(this)
        val barClickListener = ObservableHolder(this)
        LayoutInflater.from(getContext()).inflate(R.layout.daily_usage_graph, this)
        timeView = findViewById(R.id.chart_time_view)
        dateView = findViewById(R.id.chart_date_view)
        barView = findViewById(R.id.chart_bar_view)
        coordinateView = findViewById(R.id.graph_coordinate_view)
        dateView.setOnDayViewClickListener(dayViewListenerObserver)
        barView.onBarClickListener = barClickListener
    }

    fun setBarType(barType: Boolean) {
        barView.barType = barType
    }

    fun setOnDayClickListener(listener: ListenerAdapter?) {
        this.onDayClickListener = listener
    }

    fun setPlayTimeData(data: ChartScale?) {
        if (data != null) {
            this.playTimeData = data
            val bars = data.bars

            // Three lines only when barCount is at least 2 and divisible by 3, e.g. 6 gives 3
            // lines and 8 gives 2.
            val lineCount = if (data.barCount < 2 || data.barCount % 3 != 0) 2 else 3

            var tempTime: Int = data.barCount
            val timeTexts = timeView.timeTexts

            var i = 0
            // With barCount 6 and three lines the labels read 6, then (2 + 6) / 2 = 4, then 4 / 2
            // = 2; with 8 and two lines they read 8 and 4.
            while (i < lineCount) {
                when (i) {
                    0 -> {}
                    1 -> if (lineCount == 3) {
                        tempTime = (tempTime / 3 + tempTime) / 2
                    } else {
                        tempTime /= 2
                    }
                    2 -> tempTime /= 2
                }
                (timeTexts[i]!! as TextView).text =
                    String.format(Locale.getDefault(), "%d", tempTime)
                i++
            }

            // With two lines the third label is hidden and the middle one gets a new wrap-content
            // layout with a top margin; its original params are saved once so the three-line
            // branch can restore them.
            if (lineCount == 2) {
                val yInvisible = ListUtils.last(timeTexts) as TextView
                yInvisible.visibility = GONE
                val timeTextLayoutParams = LayoutParams(-2, -2)
                timeTextLayoutParams.topMargin = timeView.resources.getDimensionPixelOffset(
                    R.dimen.weekly_app_usage_graph_y_axis_two_line_margin_top
                )
                if (middleTimeTextParams == null) {
                    middleTimeTextParams = (timeTexts[1] as TextView).layoutParams
                }
                (timeTexts[1] as TextView).layoutParams = timeTextLayoutParams
            } else {
                (ListUtils.last(timeTexts) as TextView).visibility = VISIBLE
                middleTimeTextParams?.let { (timeTexts[1] as TextView).layoutParams = it }
            }

            coordinateView.lineCount = lineCount

            var i1 = 0
            // Day labels are filled in bar order, with dayOfWeek values 1 to 7 mapped to indexes 0
            // to 6 of the abbreviation table.
            for (bar in bars) {
                val date: LocalDate = bar.date
                (dateView.dayTexts[i1] as TextView?)!!.setText(ChartDateView.dayAbbreviationRes[date.dayOfWeek.value - 1])
                i1++
            }

            val barMax: Int = data.barCount
            // When timeUnit is 2, barCount counts units of 60 minutes, so it is multiplied by 60
            // to give the bar view a maximum in minutes, e.g. 8 becomes 480.
            val barAxisMax = if (data.timeUnit == 2) barMax * 60 else barMax
            barView.updateBars(barAxisMax, bars)
        }
    }

    fun setSelectedDay(selectedDay: Int) {
        // An equal value is ignored, so repeating the current day neither re-highlights nor
        // redraws.
        if (this.selectedDay != selectedDay) {
            this.selectedDay = selectedDay
            dateView.setSelectedDayBackground(selectedDay)
            if (playTimeData != null) {
                val barMax: Int = playTimeData!!.barCount
                val barAxisMax = if (playTimeData!!.timeUnit == 2) barMax * 60 else barMax
                val bars = playTimeData!!.bars
                barView.updateBars(barAxisMax, bars)
            }
        }
    }
}
