/*
 * A list row with a title, an optional subtext and a switch, inflated from SwitchItemBinding. At
 * construction it reads styled attributes for the title, the subtext color, the divider visibility
 * and single- or multi-line mode. When text does not fit beside the switch on a narrow screen with
 * a large font, the row stacks vertically. When the divider is hidden, the content description
 * includes the switch state. Pre-draw listeners are added on attach and on each configuration
 * change.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.bumptech.glide.d
import com.sec.android.app.torverel.R

import predraw.PreDrawListener

import app.databinding.StyleableAttrs

import app.databinding2.SwitchItemBinding

import kotlin.math.max

class SwitchListView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?
) :
        LinearLayout(context, attrs) {
    private val switchListMainContainer: LinearLayout
    private val switchContainer: LinearLayout
    private val textContainer: LinearLayout
    @JvmField val switchButton: SwitchCompat
    private val titleTextView: TextView
    @JvmField val subTextView: TextView
    private val binding: SwitchItemBinding
    /**
     * False while the superclass constructor runs, since Kotlin fields are not yet initialized
     * then. setContentDescription checks it so an early call does not touch the null binding.
     */
    private var bindingReady = false

    init {
        binding = SwitchItemBinding.inflate(LayoutInflater.from(context), this, true)
        this.switchListMainContainer = binding.itemContainer
        this.switchContainer = binding.switchContainer
        this.textContainer = binding.textContainer
        this.switchButton = binding.switchButton
        this.titleTextView = binding.itemText
        this.subTextView = binding.subText
        (switchListMainContainer.layoutParams as LayoutParams).gravity = Gravity.CENTER
        setAttributes(attrs)
        bindingReady = true
        // Re-applies any description stored during superclass construction, now that the binding
        // exists, so it gets the composed form.
        contentDescription?.let { setContentDescription(it) }
    }

    private fun setAttributes(attrs: AttributeSet?) {
        val themedContext = context.theme
        val typedArray = themedContext.obtainStyledAttributes(
                attrs, StyleableAttrs.quadAttrIds, 0, 0
        )
        try {
            titleTextView.text = typedArray.getString(3) ?: ""
            val subTextColor = typedArray.getColorStateList(0)
            if (subTextColor != null) {
                subTextView.setTextColor(subTextColor)
            }
            // Attribute 2 is the divider visibility, VISIBLE by default.
            binding.switchDivider.visibility = typedArray.getInt(
                    2,
                    VISIBLE
            )
            // A hidden divider means the row acts as one control, so the switch is left out of
            // accessibility and the switch container gets start padding.
            if (binding.switchDivider.visibility == View.GONE) {
                switchButton.setImportantForAccessibility(
                        IMPORTANT_FOR_ACCESSIBILITY_NO
                )
                switchContainer.setPaddingRelative(
                        typedArray.resources.getDimensionPixelOffset(R.dimen.winset_list_switch_padding_start),
                        0,
                        0,
                        0
                )
            }
            // Attribute 1 picks the layout: VISIBLE gives multi-line and GONE gives single-line.
            // INVISIBLE or any other value leaves the inflated layout as it is.
            when (typedArray.getInt(1, VISIBLE)) {
                VISIBLE -> setAsMultiLineItem()
                GONE -> setAsSingleLineItem()
            }
        } finally {
            typedArray.recycle()
        }
    }

    // Stacks the switch below the text when the text does not fit on narrow screens with large fonts
    fun updateContainerSizeBasedOnFontScale() {
        // A width of 0 means the row is not laid out yet, so the widths below would be
        // meaningless.
        if (width == 0) return
        val configuration = resources.configuration
        val switchContainer: View = switchContainer
        val switchMainContainer = switchListMainContainer
        val isNeedResize: Boolean = if (configuration != null) {
            // For example, a width of 320dp needs a font scale of 1.1 or more, and 360dp needs 1.3
            // or more. At 360dp with scale 1.2, neither holds and the row stays horizontal.
            val isSmallerScreenWidth = configuration.screenWidthDp <= 320 && configuration.fontScale >= 1.1f
            val isSmallerScreenWidthHigherFont =
                    configuration.screenWidthDp < 411 && configuration.fontScale >= 1.3f
            if (isSmallerScreenWidth || isSmallerScreenWidthHigherFont) {
                val titleTextWidth = titleTextView.let {
                    it.paint.measureText(
                            it.text.toString()
                    )
                }
                val subTextWidth =
                        if (subTextView.visibility == View.VISIBLE) subTextView.let {
                            it.paint.measureText(
                                    it.text.toString()
                            )
                        } else 0f
                // The widest text, in pixels, is compared with the space the switch leaves. For
                // example, with a 600px row and a 150px switch, a 500px title exceeds 450px, so
                // the row stacks.
                max(titleTextWidth, subTextWidth) > switchMainContainer.width - switchContainer.width
            } else false
        } else false
        // The horizontal branch also resets the margin, so a row that fits again after a change
        // goes back to one line.
        switchMainContainer.orientation = if (isNeedResize) VERTICAL else HORIZONTAL
        (switchContainer.layoutParams as LayoutParams).bottomMargin =
                if (isNeedResize) resources.getDimensionPixelOffset(R.dimen.large_text_switch_bottom_margin) else 0
    }

    fun setAsSingleLineItem() {
        subTextView.visibility = GONE
        val resources = resources
        val newVerticalPadding = resources.getDimensionPixelOffset(
                R.dimen.winset_list_single_line_item_vertical_padding
        )
        // Same dimension as the top padding, so a single-line title is centered vertically.
        val newBottomPadding = resources.getDimensionPixelOffset(
                R.dimen.winset_list_single_line_item_vertical_padding
        )
        titleTextView.setPaddingRelative(
                0, newVerticalPadding, 0, newBottomPadding
        )
        minimumHeight = resources.getDimensionPixelOffset(
                R.dimen.winset_list_single_line_item_min_height
        )
        updateContainerSizeBasedOnFontScale()
    }

    fun setAsMultiLineItem() {
        subTextView.visibility = VISIBLE
        val resources = resources
        val newVerticalPadding = resources.getDimensionPixelOffset(
                R.dimen.winset_list_item_vertical_padding
        )
        // No bottom padding here; the visible subtext sits below the title.
        titleTextView.setPaddingRelative(
                0, newVerticalPadding, 0, 0
        )
        minimumHeight = resources.getDimensionPixelOffset(
                R.dimen.winset_list_multi_line_item_min_height
        )
        updateContainerSizeBasedOnFontScale()
    }

    fun getSubTextView(): TextView {
        return subTextView
    }

    fun getSwitchButton(): SwitchCompat {
        return switchButton
    }

    fun getTitleTextView(): TextView {
        return titleTextView
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new listener is added on every attach, as well as on every configuration change below.
        switchContainer.viewTreeObserver.addOnPreDrawListener(PreDrawListener(this))
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        switchContainer.viewTreeObserver.addOnPreDrawListener(PreDrawListener(this))
    }

    fun setChecked(value: Boolean) {
        switchButton.isChecked = value
    }

    fun setComponentsEnabled(isEnable: Boolean) {
        // Enabling a ViewGroup does not reach its children, so each part is set one by one.
        this.isEnabled = isEnable
        switchListMainContainer.isEnabled = isEnable
        textContainer.isEnabled = isEnable
        titleTextView.isEnabled = isEnable
        subTextView.isEnabled = isEnable
        switchButton.isEnabled = isEnable
    }

    override fun setContentDescription(contentDescription: CharSequence?) {
        if (!bindingReady) {
            super.setContentDescription(contentDescription)
            return
        }
        // With the divider hidden, the description reads as state, then text, then role, for
        // example "on, <description>, switch". The state is read at call time, so the description
        // must be set again after the switch toggles to stay current.
        val cd = if (binding.switchDivider.visibility == GONE) {
            val checked = d.E().appContext.getString(
                    if (switchButton.isChecked) R.string.talkback_on else R.string.header_button_off
            ) + ", " + contentDescription + ", " + d.E().appContext.getString(R.string.talkback_switch)
            checked
        } else contentDescription
        super.setContentDescription(cd)
    }
}
