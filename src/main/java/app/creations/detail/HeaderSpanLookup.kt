/*
 * Makes each date header span the whole grid row while each creation takes one cell, using the
 * manage adapter's view type for the position.
 */
package app.creations.detail

import androidx.recyclerview.widget.GridLayoutManager

class HeaderSpanLookup(private val main : CreationFragment, private val spanCount : Int) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return if (main.manageAdapter.getItemViewType(position) == 1) spanCount else 1
    }

}
