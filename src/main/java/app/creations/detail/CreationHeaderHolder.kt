/*
 * Holds the views of one date-header row in the creations grid. It inflates creation_header and
 * keeps its container, title and checkbox for CreationManageAdapter to fill in when binding.
 */
package app.creations.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import app.kids.ui.SelectableViewHolder
import com.sec.android.app.torverel.R

class CreationHeaderHolder(parent: ViewGroup) : SelectableViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.creation_header, parent, false)) {
    val headerContainer : LinearLayout = itemView.findViewById(R.id.creation_header_container)
    val headerTitle : TextView = itemView.findViewById(R.id.header_title)
    val headerCheckbox : CheckBox = itemView.findViewById(R.id.creation_header_checkbox)
}
