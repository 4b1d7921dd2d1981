package app.importer

import android.content.Context
import android.util.AttributeSet
import android.view.DragEvent
import androidx.constraintlayout.widget.ConstraintLayout
import config.options.AppInfo2

/**
 * Base for drop targets. They classify a drag by whether it is inside their bounds and whether the
 * dragged app is already in appList.
 */
abstract class DragTargetLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {
    /**
     * What a drop means for this target: moving one of its apps, adding an app from elsewhere,
     * removing one of its apps that left it, or nothing.
     */
    enum class DragState {
        NONE,
        MOVE_APP,
        ADD_APP,
        REMOVE_APP,
    }

    companion object {
        @JvmStatic
        fun getDraggedApp(event: DragEvent): AppInfo2 {
            return (event.localState as EditableAppView).tag as AppInfo2
        }
    }

    abstract fun onDragMoved(event: DragEvent)
    abstract fun onDragDropped(event: DragEvent)
    abstract fun onDragEnded()

    open val appList: MutableList<AppInfo2> = mutableListOf()
    var outsideDragArea = false

    fun onDragEvent(
        event: DragEvent, acceptDrop: Boolean, hotAreaDrop: Boolean
    ) {
        when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> outsideDragArea = false
            DragEvent.ACTION_DRAG_ENTERED -> outsideDragArea = false
            DragEvent.ACTION_DRAG_EXITED -> outsideDragArea = true
            DragEvent.ACTION_DRAG_LOCATION -> onDragMoved(event)

            // onDragEnded fires here only if the last boundary event was EXITED.
            DragEvent.ACTION_DRAG_ENDED -> {
                if (outsideDragArea) {
                    onDragEnded()
                }
            }

            DragEvent.ACTION_DROP -> {
                when (resolveDragState(event)) {
                    // REMOVE_APP means an app from this list was dropped outside the bounds. NONE
                    // means a foreign app dropped outside, which always just ends. MOVE_APP and
                    // ADD_APP drop unless outside or over the hot area.
                    DragState.REMOVE_APP -> if (acceptDrop || outsideDragArea || hotAreaDrop) onDragEnded() else onDragDropped(event)
                    DragState.NONE -> onDragEnded()
                    else -> if (outsideDragArea || hotAreaDrop) onDragEnded() else onDragDropped(
                        event
                    )
                }
            }
        }
    }

    fun resolveDragState(event: DragEvent): DragState {
        val app = getDraggedApp(event)
        return if (isInside(event.x, event.y)) {
            if (appList.contains(app)) DragState.MOVE_APP else DragState.ADD_APP
        } else {
            if (appList.contains(app)) DragState.REMOVE_APP else DragState.NONE
        }
    }

    fun isInside(touchX: Float, touchY: Float): Boolean {
        // Compares against this view's x and y in its parent, so event coordinates must share that
        // space. Both edges are inclusive.
        return touchX in x..x + width && touchY in y..y + height
    }
}
