/*
 * Clips a view to a circle, anchored at its top-left corner, whose diameter is the view's larger
 * side.
 */
package app.kids.ui

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class CircleOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val width = if (view.width > view.height) view.width else view.height
        outline.setOval(0, 0, width, width)
        view.clipToOutline = true
    }
}
