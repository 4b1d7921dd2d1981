/*
 * Draws a week chart's date row. It inflates its own layout, looks up seven day cells and their
 * text views through the fixed ID lists, and sends every cell click through one shared
 * ClickDispatcher. Callers store a listener with setOnDayViewClickListener. They mark one day with
 * setSelectedDayBackground, which restyles all seven texts on each call.
 */
package com.sec.android.app.torverel.usage.ui.chart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.actions.ClickDispatcher
import app.usage.chart.ObservableHolder
import com.sec.android.app.torverel.R

class ChartDateView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    var dayViewClickListener: ObservableHolder? = null
    private val dayClickListener = ClickDispatcher(11, this)

    val dayLayouts: List<LinearLayout>

    val dayTexts: List<TextView>

    init {
        LayoutInflater.from(context).inflate(R.layout.chart_date_view, this)
        // This must come after the inflate call, because findViewById searches the children it has
        // just added. The lists keep the ID order, so index 0 is date1.
        dayLayouts = dayLayoutIds.map { findViewById(it) }
        dayTexts = dayTextIds.map { findViewById(it) }

        // Each day layout carries its index as tag for the shared click listener
        dayLayouts.forEachIndexed{ i, layout ->
            layout.tag = i
            layout.setOnClickListener(dayClickListener)
        }
    }

    fun setOnDayViewClickListener(dayViewClickListener: ObservableHolder?) {
        this.dayViewClickListener = dayViewClickListener
    }

    /**
     * An index of 3 gives date4 the selected background and colour, and resets the other six to
     * transparent with the normal date colour. An index outside 0..6 leaves every day unselected.
     */
    fun setSelectedDayBackground(selectedDayIndex: Int) {
        dayTexts.forEachIndexed { i, v ->
            if (selectedDayIndex == i) {
                v.background = v.context.getDrawable(R.drawable.weekly_app_usage_selected_day_bg)
                v.setTextColor(v.context.getColor(R.color.weekly_app_usage_selected_day_color))
            } else {
                v.setBackgroundColor(v.context.getColor(R.color.transparent))
                v.setTextColor(v.context.getColor(R.color.weekly_app_usage_date_text_color))
            }
        }
    }

    companion object {
        val dayLayoutIds = listOf(
            R.id.date1_layout,
            R.id.date2_layout,
            R.id.date3_layout,
            R.id.date4_layout,
            R.id.date5_layout,
            R.id.date6_layout,
            R.id.date7_layout)

        val dayTextIds = listOf(
            R.id.date1,
            R.id.date2,
            R.id.date3,
            R.id.date4,
            R.id.date5,
            R.id.date6,
            R.id.date7)

        /**
         * Holds seven day abbreviations from Monday to Sunday, the same count as the ID lists
         * above.
         */
        val dayAbbreviationRes = listOf(
            R.string.abbreviation_mon,
            R.string.abbreviation_tue,
            R.string.abbreviation_wed,
            R.string.abbreviation_thu,
            R.string.abbreviation_fri,
            R.string.abbreviation_sat,
            R.string.abbreviation_sun)
    }
}
