package app.sleeptime

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

/** Draws a thin line between the rows of the bedtime list; the last row has none. */
class BedtimeItemDecoration(resources: Resources) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply {
        color = 0x1F000000
        strokeWidth = resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val y = child.bottom.toFloat()
            canvas.drawLine(child.left.toFloat(), y, child.right.toFloat(), y, paint)
        }
    }
}
