/*
 * A ConstraintLayout that draws rounded corners on top of its children after each draw. Its
 * background and corner colors can be set by the caller; 0 means use the default. The setters only
 * store values, so a new color appears on the next draw.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.appcompat.util.SeslRoundedCorner
import androidx.constraintlayout.widget.ConstraintLayout

import com.sec.android.app.torverel.R

class RoundedCornerConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    private val roundedCorner: SeslRoundedCorner = SeslRoundedCorner(context, resources.getBoolean(R.bool.dark_mode).not()).apply {
        setRoundedCorners(SeslRoundedCorner.ROUNDED_CORNER_ALL)
    }

    private var roundedBackgroundColor = DEFAULT_CORNER_VALUE

    private var cornerColor = DEFAULT_CORNER_VALUE

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        // Because 0 is the "unset" value, a caller cannot pick a fully transparent background
        // through this setter; it falls back to the list background color.
        val backgroundColor = if (roundedBackgroundColor == DEFAULT_CORNER_VALUE) {
            context.getColor(R.color.winset_list_background_color)
        } else {
            roundedBackgroundColor
        }

        setBackgroundColor(backgroundColor)

        // With a color of 0, the rounded corner keeps whatever color it already has.
        if (cornerColor != 0) {
            roundedCorner.setRoundedCornerColor(SeslRoundedCorner.ROUNDED_CORNER_ALL, cornerColor)
        }

        // Drawn after the children so the corners cover their edges.
        roundedCorner.drawRoundedCorner(canvas)
    }

    fun setRoundedBackgroundColor(color: Int) {
        roundedBackgroundColor = color
    }

    fun setRoundedCornerColor(color: Int) {
        cornerColor = color
    }

    companion object {
        const val DEFAULT_CORNER_VALUE = 0
    }
}
