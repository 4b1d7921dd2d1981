/*
 * Shows a square app icon over a name label, with a badge. The badge appears only for a positive
 * count, and the view's content description follows the badge or falls back to the name. The
 * icon's side is recomputed after every global layout pass and on each configuration change. It is
 * the smaller of the view's width and a fraction of the usable screen height. The layout listener
 * is added in init, added again on attach and removed on detach.
 */
package com.sec.android.app.torverel.playtime.ui

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.d
import com.sec.android.app.torverel.R
import app.bitmap.ScreenUtils
import app.databinding2.BadgeItemBaseBinding
import app.databinding.StyleableAttrs
import kotlin.math.min

class BadgeAppView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {
    private val binding: BadgeItemBaseBinding = BadgeItemBaseBinding.inflate(LayoutInflater.from(context), this, true)

    val appImageView: ImageView = binding.icon

    /**
     * Each set passes the count and the current label text to the badge; a count of zero or below
     * hides the badge with GONE, so it takes no space.
     */
    var badgeCount: Int = 0
        set(value) {
            field = value
            binding.badge.update(value, appName)
            binding.badge.visibility = if (badgeCount > 0) View.VISIBLE else View.GONE
            // The view's description takes the badge's container description whenever the badge
            // has a description of its own, and the app name otherwise.
            contentDescription = if (!binding.badge.contentDescription.isNullOrEmpty()) binding.badge.containerDescription
            else appName
        }

    var appName: String
        get() {
            val view = binding.label
            return view.text.toString()
        }
        set(value) {
            binding.label.text = value
            contentDescription = if (!binding.badge.contentDescription.isNullOrEmpty()) binding.badge.containerDescription
            else appName
        }

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { updateAppImageSize() }

    init {
        // The label size is the first attribute in StyleableAttrs.singleAttrIds, in pixels, and
        // falls back to the sleep-screen app-name dimension when that attribute is absent; the
        // array is recycled in finally even if the read throws.
        val typedArray = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.singleAttrIds, 0, 0)
        val textSize = try {
            typedArray.getDimensionPixelSize(
                0,
                typedArray.resources.getDimensionPixelSize(R.dimen.sleep_screen_app_name_text_size)
            )
        } finally {
            typedArray.recycle()
        }
        binding.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())

        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing before adding keeps a single copy of the listener when the view is attached
        // after the init registration.
        viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        super.onDetachedFromWindow()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

        updateAppImageSize()
    }

    /**
     * Sets the length of one side of the image square.
     */
    fun updateAppImageSize() {
        // appImageLayout.width and appImageLayout.height is same.
        val size = min(
            width,
            ScreenUtils.getFractionPixelSize(
                context,
                if (d.E().isFoldCoverDisplay()) R.fraction.sleep_screen_app_icon_height_fold_front
                else R.fraction.sleep_screen_app_icon_height,
                ScreenUtils.defaultUsableHeight
            )
        )

        // The fold-front fraction is used when isFoldCoverDisplay() is true. Example: a 300 px
        // wide view whose fraction gives 240 px gets a 240 px square, while a 200 px wide view
        // gets 200 px.
        with(appImageView) {
            // Only a new size asks for a layout: this runs after every layout pass, and asking each
            // time would lay the screen out again and again.
            if (layoutParams.width == size && layoutParams.height == size) return
            layoutParams.apply {
                width = size
                height = size
            }
            requestLayout()
        }
    }
}
