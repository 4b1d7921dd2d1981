/*
 * Calls the listener's onDismiss after every change to the text; the before and during callbacks
 * do nothing.
 */
package app.kids.ui

import android.text.Editable
import android.text.TextWatcher

class TextChangeWatcher(val listener: ListActions) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        listener.onDismiss()
    }
}
