package app.kids.ui

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerView
import com.samsung.android.compat.SeslLongPressMultiSelectionListener

/**
 * Listener that manages multi-selection of items in a [RecyclerView].
 *
 * This class listens for selection events of items in the `recyclerView` and handles
 * the selection or deselection of items when an item is clicked. It also tracks selected
 * items and ensures that the appropriate UI changes occur when an item's selection state
 * changes.
 *
 * @param recyclerView The [SelectableRecyclerView] where the selection will take place.
 */
class MultiSelectListener(
    private val recyclerView: SelectableRecyclerView,
) : SeslLongPressMultiSelectionListener {

    // Set to track selected positions
    private val selectedPositions = HashSet<Int>()

    /**
     * Called when an item is selected or deselected in multi-selection mode.
     *
     * @param recyclerView The RecyclerView in which the selection event occurred.
     * @param view The view that was selected or deselected.
     * @param position The position of the item in the adapter.
     * @param id The id of the item that was selected.
     */
    override fun onItemSelected(recyclerView: RecyclerView, view: View, position: Int, id: Long) {
        // View type 1 is a header, which is not selectable
        if (this.recyclerView.getChildViewHolder(view).itemViewType == 1) {
            // Returning before any state change keeps headers out of selectedPositions and the
            // adapter's selection.
            return
        }

        this.recyclerView.selectableAdapter.setItemSelected(position, !this.recyclerView.selectableAdapter.selectedPositions.get(position))

        this.recyclerView.selectionCallback?.onItemChecked(
            this.recyclerView.getChildLayoutPosition(view),
            true
        )

        // Check if the selected position is already in the set
        if (selectedPositions.contains(position)) {
            // Deselect the item
            this.recyclerView.selectableAdapter.setItemSelected(position, false)
            // The set, not the adapter flag toggled above, decides the final state written for
            // this position.
            selectedPositions.remove(position)
        } else {
            // Select the item
            this.recyclerView.selectableAdapter.setItemSelected(position, true)
            selectedPositions.add(position)
        }

        // A full refresh redraws every row's checked state, since the set can change more than one
        // row per gesture.
        this.recyclerView.selectableAdapter.notifyDataSetChanged()
    }

    /**
     * Called when multi-selection is started. Clears the set of selected positions.
     *
     * @param startPosition The starting position of the selection.
     * @param endPosition The ending position of the selection.
     */
    override fun onLongPressMultiSelectionStarted(startPosition: Int, endPosition: Int) {
        // Each long-press drag starts with an empty set, so positions from an earlier gesture do
        // not toggle back.
        selectedPositions.clear()
    }

    /**
     * Called when multi-selection ends. Clears the set of selected positions.
     *
     * @param startPosition The starting position of the selection.
     * @param endPosition The ending position of the selection.
     */
    override fun onLongPressMultiSelectionEnded(startPosition: Int, endPosition: Int) {
        // Cleared again at the end, so a lone later selection event does not see stale positions.
        selectedPositions.clear()
    }
}
