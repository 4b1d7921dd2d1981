/*
 * Renders one onboarding page as a ConstraintLayout that inflates its content into itself and
 * exposes the binding so the activity can bind a page model. setLayoutConstraint chooses one of
 * two arrangements. In the general one, the text container sits above the animation container. In
 * the other one, a visible spacer divides the row, with the animation on its start side and the
 * text on its end side. applyLayout then sizes the parts from fractions of the real screen size.
 * The activity calls the two methods in that order for each page.
 */
package com.sec.android.app.torverel.parentalcontrol.setupwizard.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import app.bitmap.ScreenUtils
import app.databinding2.GuidelineLayoutBinding
import app.prefs.DeviceInfo
import app.ui.launch.setScaledTextSize

import com.bumptech.glide.d
import com.sec.android.app.torverel.R

class ViewFlipperItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {
    /**
     * Inflated with this view as parent and attached immediately, so the page content exists as
     * soon as the constructor returns.
     */
    val binding = DataBindingUtil.inflate<GuidelineLayoutBinding>(
        LayoutInflater.from(context),
        R.layout.value_page_view_flipper_item,
        this,
        true
    )

    /**
     * Evaluated on every read. Tablets take precedence over the fold check, and all other devices
     * use the standard size.
     */
    private val headerTextSize: Int
        get() {
            d.E()
            return when {
                DeviceInfo.isTablet() -> R.dimen.value_page_text_size_tablet
                d.E().isFoldMainDisplay() -> R.dimen.value_page_text_size_fold
                else -> R.dimen.value_page_text_size
            }
        }

    /**
     * Fractions are applied to the real screen height and width rather than to this view's
     * measured size, so the results are fixed pixel values for the current screen.
     */
    fun applyLayout(compactLayout: Boolean) {
        val initHeight = ScreenUtils.realScreenHeight
        val initWidth = ScreenUtils.realScreenWidth
        val endGuideline = binding.endGuideline
        val itemDescription = binding.subtitleText
        val itemHeader = binding.titleText

        endGuideline.setGuidelinePercent(ScreenUtils.getDimenFloat(R.dimen.value_guideline_start, context))
        binding.startGuideline.setGuidelinePercent(ScreenUtils.getDimenFloat(R.dimen.value_guideline_end, context))
        // Only the compact or general arrangement reserves a minimum text height, so text length
        // changes do not shift the animation below it.
        if (compactLayout) {
            binding.contentLayout.minimumHeight = ScreenUtils.getFractionPixelSize(context, R.fraction.value_page_text_min_height, initHeight)
        }

        with(binding.rootLayout.layoutParams as ConstraintLayout.LayoutParams) {
            topMargin = ScreenUtils.getFractionPixelSize(context, R.fraction.value_page_animation_container_margin_top, initHeight)
            height = ScreenUtils.getFractionPixelSize(context, R.fraction.value_page_animation_container_height, initHeight)
            d.E()
            // On tablets and fold main displays, the animation container is also given a width
            // from the screen width, and both text views are centered.
            if (DeviceInfo.isTablet() || d.E().isFoldMainDisplay()) {
                width = ScreenUtils.getFractionPixelSize(context, R.fraction.value_page_animation_container_width, initWidth)
                itemHeader.gravity = Gravity.CENTER
                itemDescription.gravity = Gravity.CENTER
            }
        }

        itemHeader.setScaledTextSize(headerTextSize)
        // The description always uses the standard size; only the header varies by device.
        itemDescription.setScaledTextSize(R.dimen.value_page_text_size)
    }

    /**
     * Writing -1 clears a constraint. Each branch clears the anchors that the other branch sets,
     * so the view can switch between arrangements without stale constraints.
     */
    fun setLayoutConstraint(isGeneralLayout: Boolean) {
        val contentLayout = binding.contentLayout
        val spaceView = binding.spacer
        val contentParams = contentLayout.layoutParams as ConstraintLayout.LayoutParams
        val root = binding.rootLayout
        val rootParams = root.layoutParams as ConstraintLayout.LayoutParams

        when (isGeneralLayout) {
            true -> {
                contentParams.bottomToBottom = -1
                contentParams.bottomToTop = R.id.animation_container
                contentParams.startToEnd = -1
                contentParams.startToStart = R.id.value_guide_start
                rootParams.endToEnd = R.id.value_guide_end
                rootParams.endToStart = -1
                rootParams.topToBottom = R.id.text_container
                rootParams.topToTop = -1
                spaceView.visibility = GONE
            }

            else -> {
                contentParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                contentParams.bottomToTop = -1
                contentParams.startToEnd = R.id.space
                contentParams.startToStart = -1
                rootParams.endToEnd = -1
                rootParams.endToStart = R.id.space
                rootParams.topToBottom = -1
                rootParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                spaceView.visibility = VISIBLE
            }
        }

        // Assigning the modified params back makes the view pick up the new constraints.
        binding.contentLayout.layoutParams = contentParams
        root.layoutParams = rootParams
    }
}
