// Stand-in for the material text field's password toggle end icon (its field and icon refresh).
package app.actions

import android.widget.EditText

open class SelectionCallback(@JvmField val editText: EditText?) {
    /** Shows the icon for the field's current visibility. */
    open fun refreshToggleIcon() {
    }
}
