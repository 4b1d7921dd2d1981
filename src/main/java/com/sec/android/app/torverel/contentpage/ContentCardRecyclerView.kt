/*
 * Shows content cards in a grid. Submitted request parameters go into a lazily built adapter,
 * setLayout picks the column count and spacing, and touches pass through an item touch listener
 * and a gesture detector built over this view. Items are not laid out until setLayout installs a
 * layout manager, so callers must call it after construction and again whenever the screen size
 * class changes.
 */
package com.sec.android.app.torverel.contentpage

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sec.android.app.torverel.R
import app.content.CardViewSupplier
import app.content.ContentCardAdapter
import app.content.ContentCardTouchListener
import app.content.SwipeListener
import app.imageui.AbstractRequestParams
import kids.ui.layout.SpacingItemDecoration
import kids.ui.layout.SwipeGestureListener

class ContentCardRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs, 0) {
    /**
     * Created on first access, which happens in init when it is assigned as the adapter. Every
     * later call reuses this one instance.
     */
    private val cardAdapter: ContentCardAdapter by lazy { ContentCardAdapter(context) }
    var swipeListener: SwipeListener? = null
    val gestureDetector = GestureDetector(context, SwipeGestureListener(this,
        CardViewSupplier(this, 0), CardViewSupplier(this, 1)))

    companion object {
        const val DEFAULT_MODE = 0
    }

    init{
        adapter = cardAdapter
        addOnItemTouchListener(ContentCardTouchListener(this))
    }

    fun refresh(){
        cardAdapter.notifyDataSetChanged()
    }

    fun submitCards(list: List<AbstractRequestParams>?){
        // A full rebind follows the submit, so every card is redrawn even if only part of the list
        // changed.
        cardAdapter.submitList(list)
        cardAdapter.notifyDataSetChanged()
    }

    fun setLayout(isLargeScreen:Boolean) {
        // Set layout manager
        layoutManager = GridLayoutManager(context, resources.getInteger(if(isLargeScreen) {
            R.integer.content_page_card_column_num_tablet
        } else {
            R.integer.content_page_card_column_num
        }))

        // Remove all item decorations
        while(itemDecorationCount > 0){
            removeItemDecorationAt(0)
        }

        // Adds spacing decoration to grid items
        val layoutManager: GridLayoutManager = this.layoutManager as GridLayoutManager
        val horizontalSpacing = resources.getDimensionPixelOffset(R.dimen.content_page_horizontal_spacing)
        val verticalSpacing = resources.getDimensionPixelOffset(R.dimen.content_page_vertical_spacing)
        // Built from the span count just set, so the spacing matches the new number of columns.
        val decoration = SpacingItemDecoration(layoutManager.spanCount, horizontalSpacing, verticalSpacing)
        addItemDecoration(decoration)
    }

    fun setOnSwipeListener(listener: SwipeListener) {
        swipeListener = listener
    }

}
