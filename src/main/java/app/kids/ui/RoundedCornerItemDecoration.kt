/*
 * Draws rounded corners over a RecyclerView after its items are drawn. First, each child whose
 * holder is a SelectableViewHolder gets the corners that holder asks for. Then one frame with all
 * four corners rounded is drawn around the whole list, inset horizontally by margin. Both corner
 * drawers are built once in init, so with a null context neither exists and onDrawOver draws
 * nothing.
 */
package app.kids.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.TypedValue

import androidx.appcompat.util.SeslRoundedCorner
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

import com.sec.android.app.torverel.R

/**
 * RecyclerView에 둥근 모서리를 표시하는 [RecyclerView.ItemDecoration]
 *
 * @param context context
 */
open class RoundedCornerItemDecoration(context: Context?, val margin: Int) :
	RecyclerView.ItemDecoration() {
	var itemCorners: SeslRoundedCorner? = null
	var containerCorners: SeslRoundedCorner? = null

	init {
		context?.let {
			itemCorners = SeslRoundedCorner(it)
			// Rounds all four corners; the corner colour is changed only when the theme's
			// roundedCornerColor attribute resolves to a resource.
			containerCorners = SeslRoundedCorner(it, false).apply {
				setRoundedCorners(SeslRoundedCorner.ROUNDED_CORNER_ALL)
				val outVal = TypedValue()
				it.theme.resolveAttribute(R.attr.roundedCornerColor, outVal, true)
				// A resourceId of 0 means the attribute gave no resource reference, so the drawer
				// keeps its default colour.
				if (outVal.resourceId > 0) {
					val bgColor = it.resources.getColor(outVal.resourceId, null)
					setRoundedCornerColor(SeslRoundedCorner.ROUNDED_CORNER_ALL, bgColor)
				}
			}
		}
	}

	/**
	 * 둥근 모서리를 Canvas에 그리는 함수
	 *
	 * @param c Canvas
	 * @param parent RecyclerView
	 */
	override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
		super.onDrawOver(c, parent, state)
		for (child in parent.children) {
			val viewHolder = parent.getChildViewHolder(child)
			if (viewHolder is SelectableViewHolder) {
				// One shared drawer is reconfigured for each child before it draws, so each
				// child's corner set replaces the previous child's.
				itemCorners?.apply {
					setRoundedCorners(viewHolder.roundedCorners)
				}?.drawRoundedCorner(child, c)
			}
		}
		// For example, a width of 1080 with margin 24 gives a frame from x=24 to x=1056 over the
		// full height.
		Rect(
			margin,
			0,
			parent.width - margin,
			parent.height
		).let { rect ->
			containerCorners?.drawRoundedCorner(rect, c)
		}
	}
}
