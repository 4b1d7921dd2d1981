/*
 * Draws a chart's time axis strip. It inflates its layout and keeps its three labels, y1 to y3, in
 * timeTexts in that order for callers to fill.
 */
package com.sec.android.app.torverel.usage.ui.chart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.sec.android.app.torverel.R

class ChartTimeView (context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    val timeTexts: List<TextView>

    init {
        LayoutInflater.from(context).inflate(R.layout.chart_time_view, this)
        timeTexts = timeIds.map { findViewById(it) }
    }

    companion object {
        val timeIds = listOf(
            R.id.y1,
            R.id.y2,
            R.id.y3
        )
    }
}
