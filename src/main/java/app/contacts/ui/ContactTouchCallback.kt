/*
 * Drags contact rows vertically only while the adapter's action mode is active, swapping items and
 * their selection flags at each step. fromPosition holds a drag's first source and toPosition its
 * latest target. clearView compares the two to set the adapter's orderChanged, then resets both
 * for the next drag. Swiping is off.
 */
package app.contacts.ui

import android.graphics.Canvas
import android.widget.ListView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

class ContactTouchCallback(private val adapter: ContactAdapter)
    : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

        var fromPosition: Int = ListView.INVALID_POSITION
        var toPosition: Int = ListView.INVALID_POSITION

        override fun onMove(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            // Only the first move of a drag records fromPosition. A drag 2→3→4 ends with
            // fromPosition 2 and toPosition 4.
            if (fromPosition == ListView.INVALID_POSITION) fromPosition = from
            toPosition = to
            if (from >= 0 && to >= 0) {
                // Runs only when both holders are bound, since bindingAdapterPosition is -1
                // otherwise.
                Collections.swap(adapter.items, from, to)
                // move the selection state along with the swapped items
                val selectedFrom = adapter.selectedPositions.get(from)
                val selectedTo = adapter.selectedPositions.get(to)
                // Both keys are removed before re-adding, so an unselected item moving into a
                // selected slot leaves no stale true.
                adapter.selectedPositions.delete(from)
                adapter.selectedPositions.delete(to)
                if (selectedFrom) adapter.selectedPositions.put(to, true)
                if (selectedTo) adapter.selectedPositions.put(from, true)
                adapter.notifyItemMoved(from, to)
            }
            // Returns true even when the swap was skipped for an unbound position.
            return true
        }

        /**
         * Drawing is skipped when the moved row would pass the list top or the height of itemCount
         * rows, which assumes equal row heights. For example, with 5 rows of 100px, a row at top
         * 400 dragged by 50 reaches 550 > 500 and is not redrawn.
         */
        override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float,
                                 actionState: Int, isCurrentlyActive: Boolean) {
            // disallow dragging item out of bounds
            if((viewHolder.itemView.top + dY) < 0f ||
                (viewHolder.itemView.top + viewHolder.itemView.height + dY) >
                viewHolder.itemView.height * (recyclerView.adapter?.itemCount ?: 0)) return

            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // A drag that returns to its start, such as 2→3→2, leaves orderChanged unchanged.
            if (fromPosition != ListView.INVALID_POSITION &&
                toPosition != ListView.INVALID_POSITION &&
                fromPosition != toPosition) {
                adapter.orderChanged = true
                // RecyclerView rejects adapter change notifications during a layout pass, so the
                // refresh is skipped then.
                if (!recyclerView.isComputingLayout) {
                    adapter.notifyDataSetChanged()
                }
            }
            toPosition = ListView.INVALID_POSITION
            fromPosition = ListView.INVALID_POSITION
        }

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Returning 0 blocks any drag outside action mode.
            return if (!adapter.actionModeActive) 0 else ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    }
