/*
 * Shows the progress of a four-digit PIN as four slots that turn visible as digits arrive.
 * appendDigit and deleteLastDigit move inputCount between 0 and 4 while keeping pinCode and the
 * slot views in step, and each change rewrites the view's spoken description. When the fourth
 * digit lands, the listener set through setLengthFilter fires. A full entry ignores further digits
 * and deletions until clear resets it.
 */
package com.sec.android.app.torverel.parentalcontrol.pin.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.sec.android.app.torverel.R
import app.pin.PinCompleteListener

class PinInputView(
        context: Context,
        attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    val pinCodeIds = intArrayOf(
            R.id.pin_code_0,
            R.id.pin_code_1,
            R.id.pin_code_2,
            R.id.pin_code_3)
    /**
     * pinViews[i] matches pinCodeIds[i]; an id that is not found leaves a null slot, which the
     * safe calls skip.
     */
    val pinViews = arrayOfNulls<TextView>(4)

    var pinCode = arrayOfNulls<String>(4)
    /**
     * Number of digits entered, from 0 to 4. pinCode[0 until inputCount] holds them, and the same
     * slots are visible.
     */
    var inputCount = 0

    var lengthFilter: PinCompleteListener? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.pin_input_area, this, true)
        // Fixed left to right so the first digit fills the leftmost slot even in right-to-left
        // locales.
        layoutDirection = View.LAYOUT_DIRECTION_LTR

        for (i in 0 until 4) {
            pinViews[i] = findViewById(pinCodeIds[i])
            pinViews[i]?.visibility = View.INVISIBLE
        }

        updateAccessibilityDescription()
    }

    /** Calls [onComplete] once the fourth digit is entered. */
    fun setLengthFilter(onComplete: () -> Unit) {
        lengthFilter = object : PinCompleteListener {
            override fun onPinEntered() = onComplete()
        }
    }

    /** Empties the entry. */
    fun clear() {
        for (i in 0 until 4) {
            pinViews[i]?.visibility = View.INVISIBLE
            pinCode[i] = null
        }
        inputCount = 0
        updateAccessibilityDescription()
    }

    fun deleteLastDigit() {
        // Only counts 1 to 3 qualify; at 4 the entry is complete and only clear empties it. For
        // example, a count of 3 hides slot 2, announces the deletion and nulls pinCode[2], leaving
        // a count of 2.
        if (inputCount != 0 && inputCount < 4) {
            pinViews[--inputCount]?.visibility = View.INVISIBLE
            pinViews[inputCount]?.announceForAccessibility(
                    context.getString(R.string.talkback_deleted))
            updateAccessibilityDescription()
            pinCode[inputCount] = null
        }
    }

    fun appendDigit(number: String) {

        // Digits beyond the fourth are dropped.
        if (inputCount < 4) {
            pinCode[inputCount] = number
            pinViews[inputCount]?.visibility = View.VISIBLE
            pinViews[inputCount]?.announceForAccessibility(pinCode[inputCount])

            inputCount++

            updateAccessibilityDescription()

            // Fires once per fill, since the count cannot pass 4 and only clear lowers it from 4.
            if (inputCount == 4) {
                lengthFilter?.onPinEntered()
            }
        }
    }

    fun updateAccessibilityDescription() {
        val title = context.getString(R.string.talkback_editing)
        val hint = context.getString(R.string.talkback_four_digit_pin)

        val inputCount = inputCount
        // The quantity form is chosen by count; for example, 2 picks the plural form for two
        // characters with 2 filled in, and the three parts are joined with commas.
        val state = resources.getQuantityString(
                R.plurals.plural_talkback_pin_characters,
                inputCount,
                inputCount)
        contentDescription = "$title, $hint, $state"
    }
}
