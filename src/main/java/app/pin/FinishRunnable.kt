package app.pin

import android.app.Activity
import android.content.Intent
import app.torverel.util.AppUsage

/**
 * Ends the setup wizard once the profiles are counted (kind 1): with more than one profile the
 * profile chooser opens, else TorveRel with its profile chosen. Setup's activities are closed
 * so Back cannot return to them.
 */
class FinishRunnable(private val kind: Int, private val activity: Activity) : AppUsage {
    override fun onUserInfoChanged(value: Int) {
        val intent = Intent(Intent.ACTION_MAIN)
        if (value > 1) {
            intent.setClassName(
                "com.sec.android.app.torverel",
                "com.sec.android.app.torverel.parentalcontrol.profile.ui.ProfileChooserActivity"
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        } else {
            intent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.start.ui.StartActivity")
            intent.putExtra("profileChosen", true)
        }
        activity.startActivity(intent)
        activity.finishAffinity()
    }

    override fun onDismiss() {
        activity.finish()
    }
}
