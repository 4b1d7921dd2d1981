/*
 * Holds the views of one list_item_select_music row, found once when the holder is built, plus two
 * colours read from resources. The checkbox gets one change listener for the holder's lifetime.
 * Because Android fires that listener on any change to isChecked, setting the checkbox during
 * binding triggers it too.
 */
package app.mediaselect

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.R.id as ViewIds
import app.kids.ui.SelectableViewHolder
import app.ui.callbacks.ToggleCheckListener

/**
 * ViewHolder for music item in select mode with checkbox
 */
class SelectMusicViewHolder(itemView: View) : SelectableViewHolder(itemView) {
    val thumbnail: ImageView = itemView.findViewById(ViewIds.music_thumbnail)
    val checkBox6: CheckBox = itemView.findViewById(ViewIds.btn_check)
    val titleView: TextView = itemView.findViewById(ViewIds.music_title)
    val subtitleView: TextView = itemView.findViewById(ViewIds.music_subtitle)
    val divider: View = itemView.findViewById(ViewIds.music_divider)
    /**
     * Both colours are read once per holder rather than on every bind.
     */
    val selectedBackgroundColor: Int = itemView.context.getColor(R.color.winset_list_selected_background_color)
    val highlightTextColor: Int = itemView.context.getColor(R.color.search_highlight_text_color)

    init {
        // The listener is attached once here, so setting checkBox6.isChecked during binding also
        // triggers it when the value changes.
        checkBox6.setOnCheckedChangeListener(ToggleCheckListener(5, this))
    }
}
