package timer

import android.app.Activity
import android.os.Handler
import android.os.Looper
import manager.PopupManager
import usage.PresenterManager

/**
 * Counts down the rest of the child's screen time while the home shows, and calls onTimeUp when
 * it is used up. Each change of the usage preferences starts the count again.
 */
class TimerPresenter(val activity: Activity, private val onTimeUp: () -> Unit) {
    val popupManager = PopupManager(activity, "Page101")

    private val handler = Handler(Looper.getMainLooper())
    private val timeUp = Runnable { onTimeUp() }

    val listener: (String?) -> Unit = { start() }

    fun start() {
        handler.removeCallbacks(timeUp)
        val limit = PresenterManager.getConfig().usageConfig.limitSeconds
        val remaining = limit - popupManager.usagePreferences.store.getLong("ElapsedTime")
        if (remaining > 0) {
            handler.postDelayed(timeUp, remaining * 1000L)
        } else {
            onTimeUp()
        }
    }
}
