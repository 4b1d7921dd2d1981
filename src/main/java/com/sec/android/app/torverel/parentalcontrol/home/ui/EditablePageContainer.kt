/*
 * Shows one page of the editable app grid. It caps the app list at DisplayConstants.wideSpan and,
 * after the children are drawn, paints small circle markers at the inner grid corners. It also
 * builds the talkback text that names an app together with its target row and column.
 */
package com.sec.android.app.torverel.parentalcontrol.home.ui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout

import app.bitmap.DisplayConstants
import app.importer.AppGridLayout
import layout.GlobalLayoutListener
import app.prefs.DeviceInfo
import app.text.KidsUtils

import com.bumptech.glide.d
import com.sec.android.app.torverel.R

class EditablePageContainer(
    context: Context, attrs: AttributeSet?
) : AppGridLayout(context, attrs) {
    /**
     * Read once at construction and returned by getAppListMaxSize.
     */
    private val appListMaxSize = DisplayConstants.wideSpan

    init {
        getViewTreeObserver().addOnGlobalLayoutListener(
            GlobalLayoutListener(
                5,
                this
            )
        )
    }

    override fun getAppListMaxSize(): Int {
        return appListMaxSize
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Example: with compactSpan 4 and wideSpan 24 the grid has 6 rows. max is min(4 × 5, cell
        // count) = 20, so the last row gets no dots, and the test i % 4 < 3 skips the rightmost
        // column.
        val columns = DisplayConstants.compactSpan
        val max =
            Math.min(columns * (DisplayConstants.wideSpan / columns - 1), layoutParamsList.size)
        // Draw a grid dot after each cell except the last one of every row
        for (i in 0..<max) {
            if (i % columns < columns - 1) {
                val lp =
                    this.layoutParamsList[i] as RelativeLayout.LayoutParams
                // x and y give the bottom-right corner of cell i, measured from the padded origin;
                // the circle's top-left corner is placed there.
                val x = paddingStart + lp.leftMargin + lp.width
                val y = paddingTop + lp.topMargin + lp.height
                val v = ImageView(this.getContext())
                val res = v.getResources()
                d.E()
                // Tablets and phones use different circle sizes.
                val size = res.getDimensionPixelSize(
                    if (DeviceInfo.isTablet()) R.dimen.edit_home_grid_circle_size_tablet else R.dimen.edit_home_grid_circle_size
                )
                v.setLayoutParams(
                    RelativeLayout.LayoutParams(
                        size,
                        size
                    )
                )
                v.setImageDrawable(
                    v.getResources().getDrawable(R.drawable.edit_home_grid_circle, null)
                )
                v.getDrawable().setBounds(x, y, x + size, y + size)
                v.getDrawable().draw(canvas)
            }
        }
    }

    override fun buildAccessibilityText(row: Int, column: Int, appName: String): String? {
        val c = getContext()
        if (c != null) {
            // Passes b.l the app name with its newlines replaced by spaces, a ", " separator, and
            // the localized text for the given row and column.
            return androidx.activity.result.b.l(
                KidsUtils.replaceNewlinesWithSpace(appName), ", ",
                c.getString(R.string.talkback_move_to_row_column, row, column)
            )
        }
        // Without a context no text is built and null is returned.
        return null
    }
}
