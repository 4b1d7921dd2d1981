package app.actions

import android.view.View
import app.kids.ui.ListActions

/**
 * Passes an edit text's focus changes on to its listener (kind 2: EditTextView).
 */
class EditTextFocusListener(private val kind: Int, private val callback: ListActions) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        callback.setLoading(hasFocus)
    }
}
