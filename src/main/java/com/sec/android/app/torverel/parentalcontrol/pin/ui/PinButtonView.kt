/*
 * A keypad of ten digit buttons and a clear button, inflated from a layout into this
 * ConstraintLayout. The constructor collects the found buttons into buttons. onMeasure then
 * shrinks each button's ripple hotspot, and setButtonClickListener wires every button to one
 * shared ClickDispatcher and one TouchDispatcher. Input reaches the caller's ButtonClickListener
 * as PinButton values: digits through PinButton.of, BACK when the dispatcher reports a backspace,
 * and CLEAR for a long press on the clear button.
 */
package com.sec.android.app.torverel.parentalcontrol.pin.ui

import app.actions.ClickDispatcher
import app.actions.TouchDispatcher
import android.content.Context
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.sec.android.app.torverel.R
import app.pin.PinPadListener
import ripple.RippleHelper
import app.bitmap.AccessibilityUtils

class PinButtonView(
        context: Context,
        attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {
    /**
     * Holds every button found in init, digits and clear alike. A missing id is skipped, so the
     * list can hold fewer than eleven.
     */
    val buttons = ArrayList<View>()

    var rippleHelper: RippleHelper? = null
    val touchListener = TouchDispatcher(1, this)

    init {
        val buttonIDs = intArrayOf(
                R.id.pin_button_0,
                R.id.pin_button_1,
                R.id.pin_button_2,
                R.id.pin_button_3,
                R.id.pin_button_4,
                R.id.pin_button_5,
                R.id.pin_button_6,
                R.id.pin_button_7,
                R.id.pin_button_8,
                R.id.pin_button_9,
                R.id.pin_button_clear)

        val inflater = LayoutInflater.from(context)

        // attachToRoot true places the inflated buttons directly under this view, so the
        // findViewById calls below find them.
        inflater.inflate(R.layout.pin_buttons, this, true)
        layoutDirection = defaultFlag

        buttonIDs.forEach { id ->
            findViewById<View>(id)?.also { view ->
                if (id != R.id.pin_button_clear) {
                    // The tag's text becomes the label that accessibility services read for the
                    // digit button.
                    view.contentDescription = view.tag.toString()
                    AccessibilityUtils.setButtonAccessibility(view)
                }
                buttons.add(view)
            }
        }
    }

    private fun setRippleEffectSize(view: View) {
        // Skipped while either size is -1. Otherwise the inset is computed from the width and
        // applied on all four sides; for example, a button 140 wide and 160 tall gives padding 20
        // and bounds 20, 20, 120, 140.
        if (view.measuredWidth != -1 && view.measuredHeight != -1) {
            // Shrink the ripple hotspot by a seventh of the width on each side
            val padding = view.measuredWidth / 7

            (view.background.current as? RippleDrawable)
                    ?.setHotspotBounds(
                            padding,
                            padding,
                            view.measuredWidth - padding,
                            view.measuredHeight - padding)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Runs after super.onMeasure so each child's measured size is current, and hotspots follow
        // any change in button size.
        buttons.forEach { view ->
            setRippleEffectSize(view)
        }
    }

    fun setButtonClickListener(onButtonClickedListener: ButtonClickListener) {
        // One dispatcher is shared by all buttons; a digit becomes an entry through PinButton.of,
        // and a backspace becomes BACK.
        val dispatcher = ClickDispatcher(4, object : PinPadListener {
            override fun onDigit(digit: String) = onButtonClickedListener.onButtonClicked(PinButton.of(digit))
            override fun onBackspace() = onButtonClickedListener.onButtonClicked(PinButton.BACK)
        })
        // A long press on the clear button empties the whole entry.
        findViewById<View>(R.id.pin_button_clear)?.setOnLongClickListener {
            onButtonClickedListener.onButtonClicked(PinButton.CLEAR)
            // Returning true consumes the long press, so the same press does not also deliver a
            // tap.
            true
        }

        buttons.forEach { view ->
            view.setOnClickListener(dispatcher)
            // Every button shares the same touchListener instance.
            view.setOnTouchListener(touchListener)
        }
    }

    /** Receives the keypad's buttons. */
    fun interface ButtonClickListener {
        fun onButtonClicked(button: PinButton)
    }

    /** A keypad button: a digit, backspace (the clear button's tap) or clearing the entry. */
    enum class PinButton(private val digit: String?) {
        ZERO("0"), ONE("1"), TWO("2"), THREE("3"), FOUR("4"),
        FIVE("5"), SIX("6"), SEVEN("7"), EIGHT("8"), NINE("9"),
        BACK(null), CLEAR(null);

        /** The digit that the button enters. */
        fun toPinCode(): String = digit ?: ""

        /**
         * of returns the entry whose digit equals the tag text. BACK and CLEAR have no digit and
         * never match, and a tag that matches no entry makes first throw NoSuchElementException.
         */
        companion object {
            /** The button of a digit tag. */
            fun of(tag: String): PinButton = entries.first { it.digit == tag }
        }
    }

    companion object {
        const val defaultFlag = 0x0
    }
}
