/*
 * Gives grid items in a RecyclerView horizontal offsets that make every column gap equal to
 * spacing, mirrored for right-to-left layouts, and a top offset of edgeSpacing for each row after
 * the first.
 */
package kids.ui.layout

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.bitmap.ScreenUtils

open class SpacingItemDecoration(
    spanCount: Int,
    spacing: Int,
    edgeSpacing: Int,
) : RecyclerView.ItemDecoration() {

    val spanCount = spanCount
    val spacing = spacing
    val edgeSpacing = edgeSpacing

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        parent.getChildAdapterPosition(view).let {
            // Views with no adapter position, reported as -1, get no offsets.
            if (it >= 0) {
                val column = it % spanCount
                applyOffsets(outRect, it, column)
            }
        }
    }

    fun applyOffsets(outRect: Rect, itemPosition: Int, column: Int) {
        // E.g. spanCount 3 and spacing 30 give left/right 0/20, 10/10 and 20/0 for columns 0 to 2,
        // so each gap between neighbours is 30.
        val left: Int = column * spacing / spanCount
        val right: Int = spacing - (column + 1) * spacing / spanCount

        val isRtl: Boolean = ScreenUtils.isRtlLayout()

        outRect.left = if (isRtl) right else left
        outRect.right = if (isRtl) left else right

        if (itemPosition >= spanCount) {
            outRect.top = edgeSpacing
        }
    }
}
