package app.runnable

import app.schedule.ui.DayViewHolder

/**
 * A posted step picked by kind. Kind 10: the screen time row's spinner lays itself out again once
 * its text is set, so the measured width follows the new text.
 */
class AppInfoRunnable(private val kind: Int, private val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            10 -> (target as DayViewHolder).spinner.requestLayout()
        }
    }
}
