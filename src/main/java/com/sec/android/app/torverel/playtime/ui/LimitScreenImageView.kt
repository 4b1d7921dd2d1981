/*
 * A character view for the limit screens. It plays a sleep or bedtime animation from ItemModel
 * when CustomSourceProvider has no items, and otherwise shows a fixed sleep-screen image with
 * interaction turned off.
 */
package com.sec.android.app.torverel.playtime.ui

import android.content.Context
import android.util.AttributeSet
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.profile.ui.InteractiveCharacterView
import app.device.CustomSourceProvider
import limit.LimitType
import app.theme.ThemeResources
import app.torverel.util.ItemModel

class LimitScreenImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : InteractiveCharacterView(context, attrs, 0) {
    fun setType(type: LimitType) {
        val hasItems = CustomSourceProvider.hasItems()

        if (!hasItems) {
            // LimitType.SLEEP picks the sleep animation, and every other type picks the bedtime
            // one.
            val filename = if (type == LimitType.SLEEP) {
                ItemModel.current.sleepAnimationName
            } else {
                ItemModel.current.bedtimeAnimationName
            }

            setAnimation(filename)
        } else {
            setImageDrawable(ThemeResources.getDrawable(context, R.drawable.img_sleep_screen))
            interactive = false
        }
    }

    override fun playDefaultAnimation() {
        // When items are present, the static image set in setType stays, so the inherited default
        // animation is skipped.
        if (!CustomSourceProvider.hasItems()) {
            super.playDefaultAnimation()
        }
    }

    /** On resume the set animation plays again; a static image stays as it is. */
    fun refresh() {
        if (isPlayable) play()
    }
}
