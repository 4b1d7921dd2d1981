/*
 * An index bar for a RecyclerView. It places itself by layout direction, attaches beside the list
 * in the list's parent, and drives scrolling through an IndexScrollListener. It is shown only
 * while the list can scroll, and its entries come from the given strings.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui

import app.kids.ui.IndexScrollListener
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.indexscroll.widget.SeslArrayIndexer
import androidx.indexscroll.widget.SeslIndexScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sec.android.app.torverel.R

open class IndexScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SeslIndexScrollView(context, attrs) {

    init {
        // A layoutDirection of 1 is right-to-left, which gets a different bar gravity from
        // left-to-right.
        if (resources.configuration.layoutDirection == 1) {
            setIndexBarGravity(0)
        } else {
            setIndexBarGravity(1)
        }
    }

    fun attachIndexBar(view: RecyclerView, layoutManager: LinearLayoutManager?) {
        setOnIndexBarEventListener(IndexScrollListener(layoutManager))
        val mainFrame = view.parent
        val frameLayout: FrameLayout?
        frameLayout = if (mainFrame is FrameLayout) {
            mainFrame
        } else {
            null
        }
        // If the list's parent is not a FrameLayout, the bar is never added, though the event
        // listener is still set.
        frameLayout?.addView(this)
    }

    fun updateIndexBar(recyclerView: RecyclerView, indexData: ArrayList<String>) {
        // A list that fits on screen in both directions has nothing to index, so the bar is hidden
        // and the indexer is left unchanged.
        if (recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1)) {
            visibility = VISIBLE
            setIndexer(indexData)
        } else {
            visibility = GONE
        }
    }

    fun setIndexer(listData: List<String>) {
        // The index_list string supplies the index characters that the list entries are grouped
        // under.
        setIndexer(SeslArrayIndexer(listData, context.resources.getString(R.string.index_list)))
        invalidate()
    }
}
