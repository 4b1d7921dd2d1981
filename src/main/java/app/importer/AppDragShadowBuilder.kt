/*
 * Builds the drag shadow for an app icon and sets the shadow's touch point to where the finger
 * sits relative to the icon's top-left corner.
 */
package app.importer

import android.graphics.Point
import android.view.View
import android.widget.ImageView

class AppDragShadowBuilder(val touchPoint: Point, val appView: EditableAppView, v: ImageView) : View.DragShadowBuilder(v) {

    override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
        super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint)
        // A negative offset becomes 0, so a touch left of or above the icon pins the touch point
        // to the shadow's edge.
        val x = touchPoint.x - appView.icon.left
        outShadowTouchPoint.x = if (x < 0) 0 else x
        val y = touchPoint.y - appView.icon.top
        outShadowTouchPoint.y = if (y < 0) 0 else y
    }
}
