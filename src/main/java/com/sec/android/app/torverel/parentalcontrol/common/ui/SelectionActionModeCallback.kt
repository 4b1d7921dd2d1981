package com.sec.android.app.torverel.parentalcontrol.common.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A long press on a row of [recyclerView] starts the selection mode with that row checked. A
 * press while the mode already runs, or on a row without a position, is left to the row itself.
 */
class SelectionActionModeCallback(val recyclerView: SelectableRecyclerView) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        val position = recyclerView.getChildAdapterPosition(v)
        val adapter = recyclerView.selectableAdapter
        if (position == RecyclerView.NO_POSITION || adapter.isActionModeActive) {
            return false
        }
        adapter.setItemSelected(position, true)
        adapter.startActionMode()
        adapter.notifyItemChanged(position)
        return true
    }
}
