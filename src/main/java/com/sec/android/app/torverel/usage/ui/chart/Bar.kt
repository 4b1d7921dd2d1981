/*
 * Draws one bar split into coloured segments, each sized by its element's share of a total and
 * clipped to a rounded rectangle over a background fill. setData loads the elements and assigns
 * their colours by bar type, then either redraws at once or runs an inflated ValueAnimator whose
 * value becomes progress, which scales every segment length. getSegmentEnd turns running sums of
 * values into pixel edges, and both onDraw and barPosition use it. Horizontal bars fill from the
 * left, or from the right in RTL, and vertical bars fill upward from a base at height * progress.
 */
package com.sec.android.app.torverel.usage.ui.chart

import android.animation.AnimatorInflater
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.sec.android.app.torverel.R
import app.usage.chart.BarData
import app.usage.chart.BarElement
import app.kidsmode.util.KidsModeUtils
import app.databinding.StyleableAttrs
import app.bitmap.ScreenUtils
import kotlin.math.roundToInt

/**
 *
 * The bar view which drawn the segmented bar graph.
 *
 */
public class Bar @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Divisor for every segment's share; while it is 0, every segment length is 0 and only the
     * background shows.
     */
    private var total = DEFAULT_VALUE.toFloat()
    private val path = Path()
    /**
     * Fraction from 0 to 1 that scales all segment lengths; it starts at 1 so that bars drawn
     * without animation appear at full size.
     */
    private var progress = 1f
    private val segments = ArrayList<BarElement>()
    /**
     * Eight radii, an x/y pair per corner in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect expects; init fills them.
     */
    private val cornerRadii = FloatArray(8)
    var radius = 0f

    // 0: horizontal, 1: vertical
    var orientation = 0

    var bgColor = Color.TRANSPARENT
    var barColor = Color.TRANSPARENT

    // 0: single, 1: stacked, 2: stacked detail
    var barType = 0
    private val bgPaint: Paint
    private val segmentPaint: Paint
    /**
     * Read once at construction; only horizontal positions are mirrored by it.
     */
    private val rtl: Boolean = ScreenUtils.isRtlLayout()


    /**
     * Returns the pixel coordinate of the far edge of segment index by summing the scaled lengths
     * of segments 0..index. Example: width 300, progress 1, total 60, values 20 and 10 give 100
     * for index 0 and 150 for index 1, or 200 and 150 in RTL. An index of -1, or any index out of
     * range, returns the start edge (0, width in RTL, or height * progress when vertical), so
     * onDraw can pass i - 1 for the first segment.
     */
    private fun getSegmentEnd(index: Int): Int {
        var position = if (orientation == 0) 0f else height * progress
        if (index < segments.size && index >= 0) {
            for (i in 0..index) {
                val segmentLength =
                    (if (orientation == 0) width else height) * progress
                // Guards the division, so a zero total adds no length.
                val length = if (total > 0f && i < segments.size) {
                    segments[i].value / total * segmentLength
                } else {
                    0f
                }

                // if view orientation is horizontal then add length and if view orientation is vertical then minus length
                position += if (orientation == 0) length else -length
            }
        }
        if (orientation == 0 && rtl) {
            return (width - position.roundToInt())
        }
        return position.roundToInt()
    }

    /**
     * Sets the barChart data by an animation or directly draw bar chart without animation.
     *
     * @param animate whether to run an animation.
     * @param data The data of bar chart which will be drawn.
     */
    public fun setData(animate: Boolean, data: BarData) {
        total = data.totalValue.toFloat()
        segments.clear()
        segments.addAll(data.valueElements)
        // Stacked bars take colours from the array by position and fall back to the other-apps
        // colour past its end; other types recolour only the first segment, and the rest keep
        // their own colours.
        if (barType == 1) {
            for ((i, bar: BarElement) in segments.withIndex()) {
                val colorArray = resources.getIntArray(R.array.stacked_bar_colors)
                bar.color = if (i < colorArray.size) colorArray[i]
                else resources.getColor(R.color.app_usage_used_other_apps_color, null)
            }
        } else {
            segments[0].color = barColor
        }
        // The background colour is chosen by bar type, replacing the colour init set from the
        // attributes.
        bgPaint.color = (
                when (barType) {
                    0 -> resources.getColor(R.color.app_usage_bar_background_color, null)
                    1 -> resources.getColor(R.color.app_usage_used_other_apps_color, null)
                    2 -> resources.getColor(
                        R.color.content_page_activity_detail_usage_time_bar_background_color,
                        null
                    )
                    else -> resources.getColor(R.color.app_usage_used_other_apps_color, null)
                }
                )
        KidsModeUtils.logInfo("Bar", "itemTotal : $data")

        // Animation runs only when there is something to grow; otherwise the bar redraws at its
        // current progress.
        if (animate && total > 0f) {
            val animator = AnimatorInflater.loadAnimator(
                context, R.animator.dashboard_usage_graph_vi
            )
            if (animator is ValueAnimator) {
                // Each frame stores the animated value as progress and redraws; the cast relies on
                // the animator resource producing floats.
                animator.addUpdateListener {
                    progress = it.animatedValue as Float
                    invalidate()
                }
                try {
                    val duration = resources.getInteger(R.integer.usage_graph_animation_duration)
                    // The duration is scaled by covered share: base 600 ms with segments 30 + 15
                    // over a total of 90 gives 300 ms. If the lookup throws, the failure is logged
                    // and the inflated duration stays.
                    var segmentSum = 0
                    for (segment in segments) {
                        segmentSum += segment.value
                    }
                    // Scale the duration by the share of the total that the segments cover
                    val animationDuration: Float = (segmentSum / total) * duration
                    animator.duration = animationDuration.toLong()
                } catch (e: Exception) {
                    KidsModeUtils.logWarning("Bar", e.message)
                }
                animator.start()
            }
        } else {
            invalidate()
        }
    }

    /**
     * The end of the filled part in the parent's coordinates: the view's x plus the far edge of
     * the last segment, or plus the start edge when there are no segments.
     */
    val barPosition: Float
        get() = (x + getSegmentEnd(segments.size - 1))

    /**
     * Draws the segmented bar graph
     *
     * @param canvas the canvas which will be drawn on.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The clip path is rebuilt on each draw so that the background and the segments share the
        // rounded corners.
        path.reset()
        path.addRoundRect(
            0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), cornerRadii,
            Path.Direction.CCW
        )
        canvas.clipPath(path)
        // draw background bar
        canvas.drawRect(
            0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), bgPaint
        )

        val colorSize = segments.size
        // Each segment spans from the previous segment's end to its own; for vertical bars the top
        // and bottom arguments swap because positions decrease upward.
        for (i in 0 until colorSize) {
            val color = segments[i].color
            segmentPaint.color = color
            when (orientation) {
                0 -> canvas.drawRect(
                    getSegmentEnd(i - 1).toFloat(), 0f, getSegmentEnd(i)
                        .toFloat(), canvas.height.toFloat(), segmentPaint
                )
                1 -> canvas.drawRect(
                    0f, getSegmentEnd(i)
                        .toFloat(), canvas.width.toFloat(), getSegmentEnd(i - 1).toFloat(), segmentPaint
                )
            }
        }
    }

    /**
     * Reads the styled attributes and sets up the paints.
     */
    init {
        // Attributes are read by index: 0 background colour, 1 bar colour, 2 radius, 3 bar type, 4
        // orientation, each with a resource default; the finally block recycles the array even if
        // a read fails.
        context.theme.obtainStyledAttributes(
            attrs,
            StyleableAttrs.bodyAttrIds, 0, 0
        ).apply {
            try {
                radius =
                    getDimension(
                        2,
                        resources.getDimension(R.dimen.weekly_app_usage_graph_radius)
                    )
                orientation =
                    getInteger(4, 0)
                bgColor =
                    this.getColor(
                        0,
                        resources.getColor(R.color.app_usage_bar_background_color, null)
                    )
                barColor =
                    this.getColor(1, resources.getColor(R.color.app_usage_most_used_app_color, null))
                barType = this.getInteger(3, 0)
                // Top corners always get the radius, and bottom corners only for horizontal bars,
                // so vertical bars are square at their base.
                val horizontalRadius: Float = if (orientation == 0) radius else 0f
                for (i in 0..7) {
                    cornerRadii[i] = if (i < 4) radius else horizontalRadius
                }
            } finally {
                recycle()
            }
        }

        bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            strokeJoin = Paint.Join.ROUND
            color = bgColor
        }

        // No colour is set here because onDraw assigns each segment's colour before drawing it.
        segmentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            strokeJoin = Paint.Join.ROUND
            strokeWidth = 2f
        }
    }

    companion object {
        /**
         * default value of bar chart element
         */
        const val DEFAULT_VALUE = 0
    }
}
