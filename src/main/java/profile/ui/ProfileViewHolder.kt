/*
 * Holds the views of one row in the profile list, which the adapter fills: a radio button, a
 * checkbox, the picture, the name, dividers and an edit button.
 */
package profile.ui

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import app.kids.ui.SelectableViewHolder
import com.sec.android.app.torverel.R

class ProfileViewHolder(
    adapter: ProfileListAdapter,
    view: View,
) : SelectableViewHolder(view) {
    val radioButton: RadioButton = view.findViewById<RadioButton>(R.id.radio_button)
    val checkBox2: CheckBox = view.findViewById<CheckBox>(R.id.check)
    val profileImage: ImageView = view.findViewById(R.id.profile_image)
    val profileName: TextView = view.findViewById(R.id.profile_name)
    val buttonDivider: View = view.findViewById(R.id.button_divider)
    val editButton: View = view.findViewById(R.id.edit_button)
    val divider: View = view.findViewById(R.id.divider)

    /**
     * The edit button's content description comes from the adapter's fragment, so the holder needs
     * that fragment to be attached.
     */
    init {
        editButton.setContentDescription(
                adapter.fragment.getString(R.string.header_button_edit))
    }
}
