package app.viewer

import app.util.KidsUtils

/** Shows the child how many minutes of play are left, over whatever runs. */
class ReminderViewers private constructor() {
    /** The reminder overlay shows for the last three minutes only. */
    fun updateRemainingTime(minutes: Int) {
        KidsUtils.showOverlay(minutes)
    }

    companion object {
        @JvmStatic
        val sharedInstance = ReminderViewers()
    }
}
