package app.kids.ui

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.sec.android.app.torverel.parentalcontrol.common.ui.SelectableRecyclerView

/**
 * Handlers are set each time a child attaches, so recycled views get them again whatever they held
 * before.
 */
class ChildAttachListener(
    private val recyclerView: SelectableRecyclerView,
) : RecyclerView.OnChildAttachStateChangeListener {

    /**
     * Called when a child view is attached to the RecyclerView.
     * Skips header views and sets the click and long-press listeners for non-header items.
     *
     * @param view The view that was attached.
     */
    override fun onChildViewAttachedToWindow(view: View) {
        // Skip setting listeners for header view (view type 1)
        if (recyclerView.getChildViewHolder(view).itemViewType == 1) {
            // Type 1 matches DailyUsageAdapter.HEADER_VIEW_TYPE; headers get no click or
            // long-press handlers.
            return
        }

        // Assign OnClickListener for non-header views
        view.setOnClickListener(recyclerView.clickDispatcher)

        // Assign OnLongClickListener for non-header views
        view.setOnLongClickListener(recyclerView.longPressActionCallback)
    }

    /**
     * Called when a child view is detached from the RecyclerView.
     *
     * @param view The view that was detached.
     */
    override fun onChildViewDetachedFromWindow(view: View) {}
}
