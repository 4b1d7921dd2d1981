package app.sleeptime

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sec.android.app.torverel.R

/**
 * Spaces the bedtime detail cards apart: a gap above every card but the first.
 */
class BedTimeItemDecoration(resources: Resources) : RecyclerView.ItemDecoration() {
    private val spacing = resources.getDimensionPixelSize(R.dimen.bedtime_detail_item_spacing)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = spacing
        }
    }
}
