/*
 * Limits an EditTextView to maxLength characters as LengthFilter does, and shows a toast naming
 * the limit whenever typed or pasted text gets cut.
 */
package app.kids.ui

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.widget.Toast
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.EditTextView

class MaxLengthFilter(val maxLength: Int, val editText: EditTextView, val context: Context) :
    InputFilter.LengthFilter(maxLength) {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // The parent returns null when the edit fits unchanged and otherwise the part that fits,
        // so a non-null result means text was dropped.
        val filter = super.filter(source, start, end, dest, dstart, dend)
        if (filter != null) {
            // maxLength both picks the plural form and fills in the count.
            val quantityString: String = context.resources.getQuantityString(
                R.plurals.plural_max_characters,
                maxLength,
                *arrayOf<Any>(maxLength)
            )
            // The toast is kept on the edit text, so cancelling it first stops repeated overflows
            // from queuing one message after another.
            if (editText.toast != null) {
                editText.toast!!.cancel()
            }
            editText.toast = Toast.makeText(
                editText.context, quantityString,
                Toast.LENGTH_SHORT
            )
            if (editText.toast != null) {
                editText.toast!!.show()
            }
            if (filter.length > 0) {
                // A cut-off input ending in \u262a or \u271d is dropped entirely
                val charAt = source[filter.length - 1]
                if (charAt == '\u262a' || charAt == '\u271d') {
                    return ""
                }
            }
        }
        return filter
    }
}
