/*
 * Shows one page indicator per home page. setupPages builds the indicators, and updateIndicators
 * restyles them and writes each one's spoken page description. Child order is mirrored when the
 * layout runs right to left.
 */
package com.sec.android.app.torverel.apps.ui

import android.view.LayoutInflater
import app.creations.detail.ActionCallback
import profile.ui.ClickHandler
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.sec.android.app.torverel.R
import app.bitmap.ScreenUtils.isRtlLayout

class AppsPageIconView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    /**
     * This is read once at construction, so a later layout direction change is not picked up.
     */
    @JvmField
    val isRightToLeft: Boolean = isRtlLayout()

    fun updateIndicators(selectedPosition: Int) {
        val count = childCount
        for (i in 0 until count) {
            // In RTL the child index is mirrored, but selection compares the loop index. With 3
            // pages and selectedPosition 0, child 2 gets the selected drawable and is read as page
            // 3 of 3, current page.
            val position = if (isRightToLeft) {
                childCount - i - 1
            } else {
                i
            }
            val isSelected = i == selectedPosition
            val indicator = getChildAt(position)
            indicator.findViewById<View>(R.id.apps_page_indicator_label).setBackgroundResource(
                if (isSelected) {
                    R.drawable.indicator_selected_page
                } else {
                    R.drawable.indicator_unselected_page
                }
            )

            val description = "${
                context.getString(
                    R.string.talkback_page,
                    position + 1,
                    childCount
                )
            }${
                if (isSelected) {
                    ", ${context.getString(R.string.talkback_current_page)}"
                } else {
                    ""
                }
            }"
            indicator.contentDescription = description
        }
    }

    /** Makes one indicator per page; tapping one moves the home to that page. */
    fun setupPages(pageCount: Int, callback: ActionCallback) {
        // Old indicators are cleared, so repeated calls rebuild the row instead of appending to
        // it.
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        for (i in 0 until pageCount) {
            val indicator = inflater.inflate(R.layout.apps_page_indicator_item, this, false)
            indicator.setOnClickListener(ClickHandler(i, callback, 3, this))
            addView(indicator)
        }
    }
}
