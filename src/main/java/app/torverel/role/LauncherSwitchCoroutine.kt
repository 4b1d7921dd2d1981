/*
 * Waits for the home role to leave the kids home after a restore request, then starts the given
 * launcher. It polls every 100 ms until the holder changes or the time since startTime exceeds the
 * owner's timeout. For example, 16000 ms allows roughly 160 polls.
 */
package app.torverel.role

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import app.logging.LogHelper
import app.bitmap.IntentHelper
import app.kidsmode.util.KidsModeUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

suspend fun launcherSwitch(owner: HomeRole, startTime: Long, component: ComponentName) {
    var waiting = true

    // Poll until kids home no longer holds the role or the timeout passes
    while (waiting && SystemClock.elapsedRealtime() - startTime <= owner.getTimeoutMs()) {
        try {
            delay(100)
            waiting = "com.sec.android.app.torverel" == owner.getRoleHolder()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogHelper.logWarning("waitAndStartOldHome() ", e.message, "h")
        }
    }

    // Still waiting means the timeout passed while the kids home held the role, so its preferred
    // activities are cleared before the launch.
    if (waiting) {
        owner.clearPreferredHome()
    }

    val elapsed = SystemClock.elapsedRealtime() - startTime
    KidsModeUtils.logInfo("h", "launcher change completed in ${elapsed}ms")

    val context = owner.value as Context
    val intent = Intent("android.intent.action.MAIN")
    intent.addCategory("android.intent.category.HOME")
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.component = component
    IntentHelper.startActivitySafely(context, intent)

    owner.sendTileUpdateBroadcast()
}
