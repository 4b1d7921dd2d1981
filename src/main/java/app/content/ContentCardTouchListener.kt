/*
 * Passes every touch that reaches the RecyclerView to the card view's gesture detector but never
 * claims the gesture.
 */
package app.content

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.sec.android.app.torverel.contentpage.ContentCardRecyclerView

class ContentCardTouchListener(
    private val cardRecyclerView: ContentCardRecyclerView
) : RecyclerView.OnItemTouchListener {

    /**
     * Returning false lets events carry on to child views; the detector only observes them.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
        this.cardRecyclerView.gestureDetector.onTouchEvent(event)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, event: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(v: Boolean) {
    }
}
