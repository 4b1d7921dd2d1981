/*
 * Turns a multi-select drag on a grid into toggled selections. The start call records the touch x,
 * the nearest child's position and which side of that child the touch lies on. The stop call
 * orders the two positions, finds each end's column within its block after the last view type 1
 * item, and works out which columns the drag spans horizontally. It then flips every non-type-1
 * item in the range whose column falls in that span.
 */
package app.kids.ui

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerView
import kotlin.math.max
import kotlin.math.min
import com.samsung.android.compat.SeslOnMultiSelectedListener
import com.samsung.android.compat.seslFindNearChildViewUnder

/**
 * This listener supports range selection of items by a multi-select drag.
 */
class RangeSelectionListener(val recyclerView: SelectableRecyclerView) :
    SeslOnMultiSelectedListener {

    var startPosition: Int = 0
    var startX = 0
    var scrollDirection = 0
    var endDirection = 0

    /**
     * Items of view type 1 are never toggled; each one starts a new block of grid columns.
     */
    fun isItemSelectable(position: Int): Boolean {
        return recyclerView.selectableAdapter.getItemViewType(position) == 1
    }

    /**
     * Per-item callbacks are ignored; all selection work happens when the drag stops.
     */
    override fun onMultiSelected(parent: RecyclerView, child: View, position: Int, id: Long) {}

    override fun onMultiSelectStart(x: Int, y: Int) {
        // With no child near the touch, nothing is recorded and the previous drag's values stay.
        val eventView = recyclerView.seslFindNearChildViewUnder(x.toFloat(), y.toFloat()) ?: return
        startX = x
        startPosition = recyclerView.getChildLayoutPosition(eventView)
        val top = eventView.top
        val bottom = eventView.bottom
        // 1 when the touch is above the nearest child, -1 below it, 0 inside it; the stop point
        // uses the same coding.
        scrollDirection = when {
            y < top -> 1
            y > bottom -> -1
            else -> 0
        }
    }

    override fun onMultiSelectStop(x: Int, y: Int) {
        val eventView = recyclerView.seslFindNearChildViewUnder(x.toFloat(), y.toFloat()) ?: return
        val top = eventView.top
        val bottom = eventView.bottom
        endDirection = when {
            y < top -> 1
            y > bottom -> -1
            else -> 0
        }
        var endPosition = recyclerView.getChildLayoutPosition(eventView)

        // Swap so that startPosition <= endPosition
        if (startPosition > endPosition) {
            // Exchanges without a temporary: start 7, end 3 gives start 4, then end 7, then start
            // 3.
            startPosition = startPosition xor endPosition
            endPosition = endPosition xor startPosition
            startPosition = endPosition xor startPosition
        }
        // Nearest item of view type 1 at or above each end, -1 if none
        var previousSelectablePosition = startPosition
        while (true) {
            if (-1 >= previousSelectablePosition) {
                previousSelectablePosition = -1
                break
            }
            if (isItemSelectable(previousSelectablePosition)) {
                break
            }
            previousSelectablePosition--
        }
        var nextSelectablePosition = endPosition
        while (true) {
            if (-1 >= nextSelectablePosition) {
                nextSelectablePosition = -1
                break
            }
            if (isItemSelectable(nextSelectablePosition)) {
                break
            }
            nextSelectablePosition--
        }
        // Lists other than grids count as a single column.
        val span = when (val layoutManager = recyclerView.layoutManager) {
            is GridLayoutManager -> layoutManager.spanCount
            is StaggeredGridLayoutManager -> layoutManager.spanCount
            else -> 1
        }
        // Column within the block: with a type 1 item at 4 and span 3, position 9 gives (9 - 4 -
        // 1) % 3 = 1, the second column.
        val columnOffsetStartPos = (startPosition - previousSelectablePosition - 1) % span
        val columnOffsetEndPos = (endPosition - nextSelectablePosition - 1) % span
        // When both ends share a grid row and both touches lie beyond the same side of their
        // children, nothing is selected.
        if (startPosition - columnOffsetStartPos != endPosition - columnOffsetEndPos || scrollDirection != endDirection ||
            scrollDirection == 0
        ) {
            val touchDown = startX
            val lm = recyclerView.layoutManager
            val firstVisibleItemPosition = when (lm) {
                is LinearLayoutManager -> lm.findFirstVisibleItemPosition()
                is GridLayoutManager -> lm.findFirstVisibleItemPosition()
                else -> 0
            }
            // Skips a type 1 first visible item and measures columns from the item after it.
            val anchorPos = if (this.isItemSelectable(firstVisibleItemPosition)) {
                firstVisibleItemPosition + 1
            } else {
                firstVisibleItemPosition
            }
            val view = recyclerView.findViewHolderForAdapterPosition(anchorPos)?.itemView
            // Range of columns covered horizontally by the drag
            val firstColumn: Int
            val lastColumn: Int
            // Without an anchor view the column range is empty, so no item is toggled below.
            if (view == null) {
                firstColumn = 0
                lastColumn = -1
            } else {
                var left = view.left
                var right = left + view.width
                val num2 = max(touchDown, x)
                val num3 = min(touchDown, x)
                var firstCol = 0
                var idx = -1
                // Steps column by column from the anchor's left edge, each step one item width
                // plus its right decoration: left 0, width 100, no decoration and a drag from x
                // 150 to 250 give firstColumn 1 and lastColumn 2.
                while (left < num2) {
                    if (right < num3) {
                        firstCol++
                    }
                    idx++
                    var temp = right + view.width
                    val rightDec = recyclerView.layoutManager?.getRightDecorationWidth(view)
                    if (rightDec != null) {
                        temp += rightDec
                    }
                    left = right
                    right = temp
                }
                firstColumn = firstCol
                lastColumn = idx
            }
            // Moves the start back within its row so the first spanned column is included.
            if (columnOffsetStartPos > firstColumn) {
                startPosition -= columnOffsetStartPos - firstColumn
            }
            // Widens the end to the last spanned column of its row, but stops before a type 1 item
            // or the adapter's end, so the range never crosses into the next block.
            if (columnOffsetEndPos < lastColumn && !isItemSelectable(endPosition)) {
                var tempPosition = endPosition + 1
                endPosition = endPosition + lastColumn - columnOffsetEndPos
                if (tempPosition <= endPosition) {
                    while (true) {
                        if (isItemSelectable(tempPosition) || tempPosition >= recyclerView.selectableAdapter.itemCount) {
                            endPosition = tempPosition - 1
                            break
                        }
                        if (tempPosition == endPosition) {
                            break
                        }
                        tempPosition++
                    }
                }
            }
            var idx = startPosition
            if (idx <= endPosition) {
                while (true) {
                    // A type 1 item restarts the column count for the items after it.
                    if (isItemSelectable(idx)) {
                        previousSelectablePosition = idx
                    } else {
                        val col = (idx - previousSelectablePosition - 1) % span
                        if (firstColumn <= col && col <= lastColumn) {
                            // The callback is told checked on every hit, while the adapter is
                            // passed the opposite of the item's current selection state.
                            recyclerView.selectionCallback?.onItemChecked(idx, true)
                            val adapter = recyclerView.selectableAdapter
                            adapter.toggleItem(idx, !adapter.selectedPositions.get(idx))
                        }
                    }
                    if (idx == endPosition) {
                        break
                    }
                    idx++
                }
            }
            // Redraws every item once, after the whole range has been processed.
            recyclerView.selectableAdapter.notifyDataSetChanged()
        }
    }
}
