/*
 * A RecyclerView for lists with multi-select. It requires a SelectableAdapter, and sets up
 * listeners for child attach, long-press multi-selection and range selection. When selection mode
 * starts, it registers a global layout listener. When selection mode ends, it closes the adapter's
 * action mode.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui

import app.kids.ui.SelectableAdapter
import app.kids.ui.SelectionState
import app.kids.ui.CheckListener
import app.kids.ui.ChildAttachListener
import app.kids.ui.MultiSelectListener
import app.kids.ui.RangeSelectionListener
import app.kids.ui.SelectionListener
import app.actions.ClickDispatcher

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import layout.GlobalLayoutListener

import com.sec.android.app.torverel.R
import com.samsung.android.compat.seslSetFillHorizontalPaddingEnabled
import com.samsung.android.compat.seslSetLongPressMultiSelectionListener
import com.samsung.android.compat.seslSetOnMultiSelectedListener

class SelectableRecyclerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    val childAttachListener = ChildAttachListener(this)
    val longPressActionCallback = SelectionActionModeCallback(this)
    /**
     * The JVM accessors are renamed so they do not clash with the explicit getSelectableAdapter
     * and setSelectableAdapter below. Reading this before any non-null adapter is set throws
     * UninitializedPropertyAccessException.
     */
    @get:JvmName("selectableAdapterValue") @set:JvmName("selectableAdapterValue")
    lateinit var selectableAdapter: SelectableAdapter
    var itemSelectionHandler: SelectionListener? = null

    var selectionCallback: CheckListener? = null

    /**
     * Only a SelectableAdapter or null may be set, because any other adapter fails
     * the cast.
     */
    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
        // Setting a null adapter keeps the previous selectableAdapter.
        if (adapter != null) selectableAdapter = adapter as SelectableAdapter
    }

    init {
        addOnChildAttachStateChangeListener(childAttachListener)
        this.seslSetLongPressMultiSelectionListener(MultiSelectListener(this))
        this.seslSetOnMultiSelectedListener(RangeSelectionListener(this))
    }

    /**
     * Created after the init block, since property initializers and init blocks run in source
     * order.
     */
    val clickDispatcher = ClickDispatcher(14, this)

    fun applyLayoutPadding() {
        // The same horizontal margin is used on both sides, with scroll bars drawn over the
        // padding.
        resources.getDimensionPixelSize(R.dimen.winset_basic_margin_horizontal)
                .also { padding ->
                    setPadding(padding, 0, padding, 0)
                    this.scrollBarStyle = (View.SCROLLBARS_OUTSIDE_OVERLAY)
                    this.seslSetFillHorizontalPaddingEnabled(true)
                }
    }

    fun onSelectionStateChanged(state: SelectionState) {
        when (state) {
            // ENTER adds a new global layout listener each time it is received.
            SelectionState.ENTER -> viewTreeObserver.addOnGlobalLayoutListener(
                    GlobalLayoutListener(
                            2,
                            this
                    )
            )
            // EXIT needs selectableAdapter to be initialized; with no action mode open, nothing
            // happens.
            SelectionState.EXIT -> selectableAdapter.actionMode?.finish()
            else -> {}
        }
    }

    fun getSelectableAdapter(): SelectableAdapter {
        return selectableAdapter
    }

    /**
     * Changes only the selection reference, not the adapter RecyclerView displays.
     */
    fun setSelectableAdapter(adapterParameter: SelectableAdapter) {
        selectableAdapter = adapterParameter
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
