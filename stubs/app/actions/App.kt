// Stand-in for the material text field's clear-text end icon (its field and icon refresh).
package app.actions

import android.widget.EditText

open class App(@JvmField val editText: EditText?) {
    /** Shows the clear icon only while the field has text. */
    open fun refreshClearIcon() {
    }
}
