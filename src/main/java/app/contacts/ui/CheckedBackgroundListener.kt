package app.contacts.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.widget.CompoundButton

/**
 * Marks a checked contact photo: the check box has no check mark of its own, so a checked box
 * gets a translucent layer of the theme's activated colour over the photo, and an unchecked one
 * none.
 */
class CheckedBackgroundListener(private val checkBox: CompoundButton, private val context: Context?) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (!isChecked || context == null) {
            checkBox.background = null
            return
        }
        val value = TypedValue()
        context.theme.resolveAttribute(android.R.attr.colorControlActivated, value, true)
        // About 40% opacity keeps the photo visible under the mark.
        checkBox.background = ColorDrawable((value.data and 0x00FFFFFF) or 0x66000000)
    }
}
