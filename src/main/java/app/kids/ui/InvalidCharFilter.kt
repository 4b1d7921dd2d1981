/*
 * Blocks any insertion containing a character whose Character.getType category is 19, and shows
 * one toast at a time through the EditTextView's own toast slot.
 */
package app.kids.ui

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.widget.Toast
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.EditTextView

class InvalidCharFilter(
    @JvmField val editText: EditTextView,
    @JvmField val context: Context
) : InputFilter {
    public override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        for (i in start..<end) {
            if (Character.getType(source[i].code) == 19) {
                val string = this.context.getString(R.string.invalid_character)
                val editText = this.editText
                // Cancelling the previous toast keeps repeated rejected input from queuing a row
                // of identical messages.
                editText.toast?.cancel()
                val toast = Toast.makeText(editText.getContext(), string, Toast.LENGTH_SHORT)
                editText.toast = toast
                toast?.show()
                // Returning the span of dest being replaced leaves the field unchanged, so the
                // whole insertion is dropped, not just the offending character.
                return dest.subSequence(dstart, dend)
            }
        }

        return source
    }
}
