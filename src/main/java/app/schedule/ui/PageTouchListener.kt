package app.schedule.ui

import analytics.AnalyticsHelper
import android.view.MotionEvent
import android.view.View

/**
 * The adapter is not kept; only the zero-based page is stored.
 */
class PageTouchListener(adapter: ScreenTimeCustomizeAdapter?, page: Int) :
    View.OnTouchListener {
    @JvmField val page: Int

    init {
        this.page = page
    }

    override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
        // Logs the page (1-based) once the finger is lifted; the touch is never consumed.
        if (motionEvent.action == MotionEvent.ACTION_UP) {
            AnalyticsHelper.logScreenEvent(
                (page + 1).toLong(),
                "Page247",
                "event2625"
            )
        }
        // Returning false leaves the touch to the view's own handling.
        return false
    }
}
