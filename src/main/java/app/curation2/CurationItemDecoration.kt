/*
 * Decorates the curation list. In the full-screen layout each row gets a top gap, and rounded
 * corners are drawn over the list after the rows are drawn.
 */
package app.curation2

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.appcompat.util.SeslRoundedCorner
import androidx.recyclerview.widget.RecyclerView
import app.bitmap.ScreenUtils
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.contentpage.curation.CurationFragment

class CurationItemDecoration(private val fragment: CurationFragment): RecyclerView.ItemDecoration() {

    /**
     * This stays null if the fragment has no context when the decoration is built, and then
     * nothing is drawn over the list.
     */
    private val roundedCorner = fragment.context?.let {
        SeslRoundedCorner(it, false)
    }.also {
        it?.setRoundedCorners(15)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // This is checked on every offset pass, so the gap follows the current layout; otherwise
        // the superclass offsets are kept.
        if (ScreenUtils.isFullScreenLayout(fragment.context)) {
            outRect.top = fragment.resources.getDimensionPixelSize(R.dimen.curation_list_div_height_beside)
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        roundedCorner?.drawRoundedCorner(canvas)
    }
}
