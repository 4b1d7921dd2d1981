package start

import app.bitmap.IntentHelper
import com.sec.android.app.torverel.start.ui.StartActivity
import launch.StartTargetResolver

/**
 * The start screen's presenter: once the provision is known it opens the first screen (the custom
 * data screen, setup wizard or TorveRel) and closes the start screen.
 */
class StartHelper(@JvmField val activity: Any) {
    /** Non-zero once the start runs in a set-up mode that first refreshes the region settings. */
    @JvmField
    var setupMode: Int = 0

    var provision: Int
        get() = (activity as StartActivity).provision
        set(value) {
            (activity as StartActivity).provision = value
        }

    fun launch() {
        start()
    }

    fun start() {
        val startActivity = activity as StartActivity
        IntentHelper.startActivitySafely(
            startActivity,
            StartTargetResolver(startActivity, this, startActivity.customState).resolve()
        )
        startActivity.finish()
    }
}
