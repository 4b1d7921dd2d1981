/*
 * Lets one parent view forward touches to several TouchDelegate instances, because a view holds
 * only one. The delegates are tried in list order, the first one that consumes the event wins, and
 * false is returned if none does.
 */
package account.sa

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import java.util.ArrayList

class GroupTouchDelegate(view: View) : TouchDelegate(Rect(), view) {
	/**
	 * Filled by TouchAreaRunnable before this object is installed on the view.
	 */
	val delegates = ArrayList<TouchDelegate>()

	override fun onTouchEvent(event: MotionEvent): Boolean {
		event.setLocation(event.x, event.y)
		for (it in delegates) {
			if (it.onTouchEvent(event)) {
				return true
			}
		}
		return false
	}
}
