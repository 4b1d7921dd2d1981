/*
 * Runs the package step picked by the action code. Action 0 shows a reinstall dialog, 1 shows an
 * update dialog, and 2 hands a new task with action 3 to SdkUtils.runIfAllowed. Any other value
 * either starts an activity from an intent built for the package, or shows a network message
 * dialog, depending on the check at the top of that branch.
 */
package app.listeners

import android.app.Activity
import app.bitmap.IntentHelper
import app.diagnostics.SdkUtils
import app.kids.ui.MessageDialog
import app.usage3.AppLauncher
import com.bumptech.glide.d
import com.sec.android.app.torverel.R

class PackageActionTask(
    private val host: AppLauncher,
    private val packageName: String,
    private val action: Int
) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                host.showReinstallDialog(packageName, "my_browser_removed")
            }

            1 -> {
                host.showUpdateDialog(packageName)
            }

            2 -> {
                // Action 2 only wraps action 3, so the gated work is the else branch below.
                SdkUtils.runIfAllowed(
                    PackageActionTask(host, packageName, 3)
                )
            }

            else -> {
                if (com.bumptech.glide.c.M()) {
                    // Both branches cast host.primary to Activity, so the task must run while
                    // primary holds an Activity.
                    val currentActivity = host.primary as Activity
                    val intent = d.storeIntent(packageName, "&fsOrigin=self")
                    intent.putExtra("form", "popup")
                    // Clear FLAG_ACTIVITY_NEW_TASK
                    intent.flags = intent.flags and 0xefffffff.toInt()

                    IntentHelper.startActivitySafely(currentActivity, intent)
                } else {
                    val currentActivity = host.primary as Activity
                    val dialogHandler = MessageDialog(currentActivity)
                    dialogHandler.showHelp(dialogHandler.context.getString(R.string.check_network_msg))
                }
            }
        }
    }
}
