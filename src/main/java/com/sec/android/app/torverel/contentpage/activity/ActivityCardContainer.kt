/*
 * Lays out up to three usage cards side by side with equal gaps between them, or a single
 * placeholder card when there is no usage.
 */
package com.sec.android.app.torverel.contentpage.activity

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.ui.listeners.ContentCardView
import app.usage.model.DailyAppUsage
import com.sec.android.app.torverel.R

class ActivityCardContainer(context: Context, attrs: AttributeSet?): RelativeLayout(context, attrs, 0) {
    var items: List<DailyAppUsage> = emptyList()

    private fun getAppCount(): Int {
        return if (items.isEmpty()) 1 else Math.min(items.size, 3)
    }

    val cardParams = ArrayList<LayoutParams>()

    fun setItems(items: ArrayList<DailyAppUsage>) {
        this.items = items

        removeAllViews()
        cardParams.clear()

        val appCount = getAppCount()
        // Uses the current measured width and height, so a call before layout gives zero-sized
        // cards. Example: width 1000 and paddingStart 20 give 960 available and cards 320 wide.
        // Two apps leave (960 - 640) / 3 = 106 px for each of three gaps, so the margins are 106
        // and 532.
        val availableWidth = width - paddingStart * 2
        val cardWidth = availableWidth / 3
        val strution = (availableWidth - availableWidth / 3 * appCount) / (appCount + 1)

        (0 until appCount).forEach { i ->
            val params = LayoutParams(cardWidth, height).apply {
                leftMargin = (cardWidth * i) + ((i + 1) * strution)
            }
            cardParams.add(i, params)
        }

        if (items.isEmpty()) {
            val repItem = cardParams[0]
            val desc = context.getString(R.string.content_page_activity_card_no_history)
            addView(ContentCardView(context, repItem, true, DailyAppUsage(0L, desc)))
        } else {
            items.forEachIndexed { index, usage ->
                if (index == cardParams.size) return
                addView(ContentCardView(context, cardParams[index], false, usage))
            }
        }
    }
}
