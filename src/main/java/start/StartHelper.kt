package start

import android.app.Activity
import android.content.Intent
import com.sec.android.app.torverel.apps.ui.AppsActivity

/**
 * Goes on with the start once the provision state is known: activity is the start screen,
 * provision the last provision result, and start() opens the child's home and closes the start
 * screen.
 */
class StartHelper(@JvmField val activity: Activity) {
    @JvmField
    var provision: Int = 0

    fun start() {
        activity.startActivity(Intent(activity, AppsActivity::class.java))
        activity.finish()
    }
}
