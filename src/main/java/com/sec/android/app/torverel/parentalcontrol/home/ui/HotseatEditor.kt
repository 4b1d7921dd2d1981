/*
 * Edits a single-row dock. The inherited appList holds the order, and an AppGridLayout2 child that
 * fills the view mirrors it. While a drag moves, onDragMoved widens or narrows the grid by one
 * column to open or close a slot. A drop moves, adds or removes the app in appList; reindexApps
 * then rewrites each app's screenId and cellIndex and pushes the list back to the grid.
 * onDragEnded resets the grid to appList, discarding any preview columns.
 */
package com.sec.android.app.torverel.parentalcontrol.home.ui

import android.content.Context
import android.util.AttributeSet
import android.view.DragEvent
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import analytics.AnalyticsHelper
import config.options.AppInfo2
import app.torverel.media.CheckerCallbacks
import app.bitmap.DisplayConstants
import app.importer.AppGridLayout
import app.importer.DragTargetLayout
import app.importer.AppGridLayout2

import com.sec.android.app.torverel.R

class HotseatEditor(
    context: Context, attrs: AttributeSet?
) : DragTargetLayout(context, attrs) {
    val grid: AppGridLayout2

    init {
        grid = AppGridLayout2(getContext())
        grid.setLayoutParams(ConstraintLayout.LayoutParams(-1, -1))
        // Change callbacks from the grid are routed back to this editor.
        grid.setOnChangedListener(CheckerCallbacks(12, this))
        addView(grid)
    }

    override fun onDragDropped(event: DragEvent) {
        val hotseatGridLayout: AppGridLayout = grid
        hotseatGridLayout.draggedApp = null
        val app = getDraggedApp(event)
        when (this.resolveDragState(event)) {
            DragTargetLayout.DragState.MOVE_APP -> {
                this.dropAppAt(app, event.x, event.y)
            }

            DragTargetLayout.DragState.REMOVE_APP -> {
                this.appList.remove(app)
                reindexApps()
            }

            DragTargetLayout.DragState.ADD_APP -> {
                // Adding to a full grid only shows a toast; appList stays unchanged.
                if (hotseatGridLayout.isAppListFull()) {
                    Toast.makeText(this.getContext(), R.string.hotseat_no_space_toast, Toast.LENGTH_SHORT).show()
                } else {
                    this.dropAppAt(app, event.x, event.y)
                }
            }

            else -> {}
        }
    }

    override fun onDragMoved(event: DragEvent) {
        val app = getDraggedApp(event)
        // Example: with 3 apps in the list, a new app dragged inside raises the columns to 4 if
        // the grid shows fewer than compactSpan columns. A listed app dragged outside lowers them
        // to 2.
        var originalColumnCount = this.appList.size
        val isInside = this.isInside(event.x, event.y)
        if (isInside) {
            var newColumnCount = grid.getColumnCount()
            if (this.appList.contains(app)) {
                // A listed app dragged inside gets one more column only when the grid shows fewer
                // columns than the list has apps.
                if (originalColumnCount > newColumnCount) {
                    newColumnCount++
                    grid.updateColumns(newColumnCount)
                }
            } else if (newColumnCount < DisplayConstants.compactSpan) {
                originalColumnCount++
                grid.updateColumns(originalColumnCount)
            }
            grid.onAppDropped(event)
        } else if (this.appList.contains(app)) {
            grid.updateColumns(originalColumnCount - 1)
            grid.onAppDropped(event)
        }
    }

    override fun onDragEnded() {
        grid.draggedApp = null
        grid.updateApps(this.appList)
    }

    fun reindexApps() {
        val iterator = this.appList.iterator()
        var nextIndex = 0
        // Gives every app screenId -99 and a cellIndex equal to its list position, from 0 to n-1,
        // then refreshes the grid once at the end.
        do {
            if (!iterator.hasNext()) {
                grid.updateApps(this.appList)
                return
            } else {
                val appInfo = iterator.next()
                val index = nextIndex++
                appInfo.screenId = -99
                appInfo.cellIndex = index
            }
        } while (true)
    }

    fun dropAppAt(app: AppInfo2, x: Float, y: Float) {
        val originalCellIndex = this.appList.indexOf(app)
        val originalScreenId = app.screenId
        val newCellIndex = grid.indexAt(x, y)
        // indexAt may return appList.size, one past the last app, which means append. Any index
        // outside 0..size leaves the list untouched.
        if (newCellIndex < 0 || newCellIndex > this.appList.size) {
            return
        }
        // Logs 0 when the app already had screenId -99 and lands at its current index; otherwise
        // it logs 1.
        AnalyticsHelper.logScreenEvent(
            if (originalScreenId == -99 && originalCellIndex == newCellIndex) 0L else 1L,
            "Page216", "event2052"
        )
        this.appList.remove(app)
        app.screenId = -99
        // After the remove, the list may be one shorter. For example, with 3 apps, moving a listed
        // app to index 3 leaves 2 apps, so the app is appended instead of inserted.
        if (newCellIndex > this.appList.size) {
            this.appList.add(app)
        } else {
            this.appList.add(newCellIndex, app)
        }
        reindexApps()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
