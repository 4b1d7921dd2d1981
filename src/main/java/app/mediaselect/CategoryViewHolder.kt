/*
 * Looks up the four child views of a category row once, when the holder is built, so
 * CategoryAdapter can fill them on every bind; each id must exist in the inflated layout.
 */
package app.mediaselect

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.kids.ui.SelectableViewHolder
import com.sec.android.app.torverel.R

class CategoryViewHolder(itemView: View) : SelectableViewHolder(itemView) {
    val divider: View = itemView.findViewById<View>(R.id.category_divider)
    val subtitle: TextView = itemView.findViewById<TextView>(R.id.category_subtitle)
    val thumbnail: ImageView = itemView.findViewById<ImageView>(R.id.category_thumbnail)
    val title: TextView = itemView.findViewById<TextView>(R.id.category_title)
}
