package app.pin

import android.app.Activity
import android.content.Intent
import app.torverel.util.AppUsage

/**
 * Ends the setup wizard once its default profile is saved (kind 1): the start opens again with the
 * profile chosen and goes on to the home. Setup's activities are closed so Back cannot return
 * to them.
 */
class FinishRunnable(private val kind: Int, private val activity: Activity) : AppUsage {
    override fun onUserInfoChanged(value: Int) {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.start.ui.StartActivity")
        intent.putExtra("profileChosen", true)
        activity.startActivity(intent)
        activity.finishAffinity()
    }

    override fun onDismiss() {
        activity.finish()
    }
}
