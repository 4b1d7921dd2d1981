/*
 * Holds the check box, image and add icon of one clipart cell, looked up once per holder so that
 * each rebind reuses them.
 */
package profile.ui

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.appcompat.R
import androidx.recyclerview.widget.RecyclerView

class ClipartViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val checkBox: CheckBox = view.findViewById(R.id.checkbox)
    val image: ImageView = view.findViewById(androidx.biometric.R.id.image)
    val addIcon: ImageView = view.findViewById(com.sec.android.app.torverel.R.id.add_icon)
}
