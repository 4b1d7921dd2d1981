package com.sec.android.app.torverel.usage.ui.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import com.sec.android.app.torverel.R

/**
 * Chart coordinate view of each 2 or 3 lines.
 */
public class ChartCoordinateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    public var lineCount: Int = 0
    private val path = Path()
    private val linePaint: Paint

    private val twoLineHeight = resources
        .getDimensionPixelSize(R.dimen.weekly_app_usage_graph_height_two_line)
    private val threeLineHeight = resources
        .getDimensionPixelSize(R.dimen.weekly_app_usage_graph_height_three_line)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A lineCount of 3 uses the three-line spacing, and any other value uses the two-line
        // spacing.
        val lineHeight = if (lineCount == 3) threeLineHeight else twoLineHeight
        path.reset()
        var pos = 0f
        // draws lineCount + 1 lines, starting at the top edge
        for (i in 0..lineCount) {
            // Example: lineCount 2 with spacing h draws lines at 0, h and 2h.
            path.moveTo(0f, pos)
            path.lineTo(width.toFloat(), pos)
            pos += lineHeight.toFloat()
        }
        canvas.drawPath(path, linePaint)
    }

    /**
     * Sets up the paint of the grid lines. A layout skips its own drawing by default, so drawing
     * is turned on for onDraw to be called.
     */
    init {
        setWillNotDraw(false)
        linePaint = Paint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            color = resources.getColor(R.color.weekly_app_usage_graph_line_color, null)
            isAntiAlias = true
            // The 1 dp stroke width is converted to pixels for the current display density.
            strokeWidth =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics)
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
    }
}
