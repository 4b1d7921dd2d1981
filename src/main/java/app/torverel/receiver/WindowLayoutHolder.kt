/*
 * Pairs a fresh WindowLayoutListener, which starts with windowVisible false, with a callback
 * adapter over the WindowInfoTracker for the activity's application context. Neither is registered
 * here; layoutConsumer and trackerAdapter are exposed for a caller to connect.
 */
package app.torverel.receiver

import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo

class WindowLayoutHolder(val activity: FragmentActivity) {
    val layoutConsumer: Consumer<WindowLayoutInfo>
    val trackerAdapter: WindowInfoTrackerCallbackAdapter

    init {
        val newWindowLayoutConsumer = WindowLayoutListener().apply {
            windowVisible = false
        }
        val windowInfoTracker =
            WindowInfoTracker.getOrCreate(activity.applicationContext)
        val newTrackerAdapter = WindowInfoTrackerCallbackAdapter(windowInfoTracker)

        layoutConsumer = newWindowLayoutConsumer
        trackerAdapter = newTrackerAdapter
    }
}
