/*
 * Holds one pager page, giving the adapter its EditablePageContainer from the inflated item view.
 */
package app.importer

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.home.ui.EditablePageContainer

class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val pageContainer: EditablePageContainer = itemView.findViewById(R.id.page_container)
}
