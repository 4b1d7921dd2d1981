/*
 * Runs a single cleanup step chosen by the integer taskType passed at construction, and each run()
 * call performs only the matching branch. The branches use either the application context for
 * notification, service, broadcast and preference work, or role objects to restore the dialer,
 * browser and launcher.
 */
package app.maintenance

import android.app.NotificationManager
import android.content.Context
import app.kidsmode.util.KidsModeUtils
import app.torverel.role.BrowserRole
import app.torverel.role.DefaultDelay
import app.torverel.role.DialerRole
import prefs.PreferenceStore
import app.screen.KidsModeManager
import app.usage2.AppUsageTracker
import activitymonitor.SandboxManager
import com.bumptech.glide.c
import com.bumptech.glide.d

/**
 * Codes 0 to 5 each select their own branch, and every other value, negative or larger, falls
 * through to the else branch.
 */
class MaintenanceTask(val taskType: Int) {
    
    /**
     * Executes the maintenance task based on the task type.
     */
    fun run() {
        when (taskType) {
            0 -> {
                // The cast is to a nullable type, so if the notification service is missing,
                // cancelAll is skipped instead of throwing.
                d.E().appContext.let { n ->
                    (n.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)?.cancelAll()

                }
            }
            1 -> {
                d.E().appContext.let { n ->
                    c.q(n)

                }
            }
            2 -> {
                DialerRole().rollbackDialer()
                BrowserRole().rollbackBrowser()
            }
            3 -> {
                DefaultDelay().rollbackOldLauncher()
            }
            4 -> {
                AppUsageTracker.saveAppUsage(
                    false,
                    KidsModeManager.isSleepScreen()
                )
            }
            5 -> {
                d.E().appContext.let { n ->
                    KidsModeUtils.startCallService(n, false)
                    KidsModeUtils.startKidsBrowserService(n, null, false)
                    KidsModeUtils.sendFinishKidsModeBroadcast(n)
                    KidsModeUtils.sendParentalControlRunBroadcast(false)
                    KidsModeUtils.sendDefaultHomeChangeBroadcast(n, false)
                }
            }
            else -> {
                // kids_home_mode is stored as false before the activity controller is stopped.
                d.E().appContext.let { n ->
                    PreferenceStore.putBoolean(n, "kids_home_mode", false)
                    SandboxManager.stopActivityController()
                }
            }
        }
    }
}
