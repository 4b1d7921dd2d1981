/*
 * Makes the kids home the default home app and later restores the previous launcher. post saves
 * the current home activity in preferences, first swapping in a stored third-party launcher when
 * the current one is the stock launcher, and then requests the role. rollbackOldLauncher runs
 * under a shared lock. It requests the saved launcher, blocks while launcherSwitch polls for the
 * role to move, starts that launcher and clears the saved names. Role results arrive through
 * SetRoleCallback and LauncherRestoreCallback, and the tile update broadcast follows successful
 * switches and restore attempts.
 */
package app.torverel.role

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import app.logging.LogHelper
import app.bitmap.HomeScreenUtils
import app.bitmap.PackageUtils
import app.config.ActivityComponents
import app.kidsmode.util.KidsModeUtils
import prefs.PreferenceStore
import app.role.RoleHolderBase
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking

open class HomeRole : RoleHolderBase(2) {
    private val roleName = "android.app.role.HOME"
    /**
     * Upper bound, in milliseconds, for the wait in launcherSwitch. Subclasses can change it
     * through getTimeoutMs.
     */
    private val timeoutMs = 16000

    /**
     * Clears the preferred activities recorded for the kids home package.
     */
    fun clearPreferredHome() {
        val context = value as Context
        try {
            KidsModeUtils.logInfo("t", "try to clear activity : com.sec.android.app.torverel")
            val pm = context.packageManager
            // Called when the role did not move away from the kids home, so the kids home stops
            // being kept as a preferred home activity. Any Throwable is logged and swallowed.
            pm.clearPackagePreferredActivities("com.sec.android.app.torverel")
        } catch (e: Throwable) {
            val msg = e.message
            val tag = "t"
            LogHelper.logWarning("failed to clearPackagePreferredActivity : ", msg, tag)
        }
    }

    open fun getTimeoutMs(): Int = timeoutMs

    override fun getRole(): String = roleName

    override fun post(runnable: Runnable?) {
        val context = value as Context
        val currentInfo = HomeScreenUtils.resolveHomeActivity(context)
        val currentActivity = currentInfo?.activityInfo

        // When the kids home is already the home activity, no role request is made and the
        // runnable runs at once.
        if (!"com.sec.android.app.torverel".equals(currentActivity?.packageName)) {
            // The home activity is resolved a second time, and it is saved only when it is not
            // null and is not the kids home.
            val resolveInfo = HomeScreenUtils.resolveHomeActivity(context)
            val activity2 = resolveInfo?.activityInfo
            if (activity2 != null && "com.sec.android.app.torverel" != activity2.packageName) {
                KidsModeUtils.logInfo("h", "saveOldOne : $activity2")

                var packageName = activity2.packageName
                var className = activity2.name

                // If the current home is the stock launcher and a third-party launcher was stored
                // earlier, that stored launcher is saved instead. Its stored names are then
                // cleared, so rollback returns to it.
                if (ActivityComponents.launcherActivity.className == activity2.name &&
                    PreferenceStore.getString(context, "old3rdPartyDefaultLauncherPackagename") != null
                ) {
                    packageName = PreferenceStore.getString(context, "old3rdPartyDefaultLauncherPackagename")
                    className = PreferenceStore.getString(context, "old3rdPartyDefaultLauncherClassname")
                    KidsModeUtils.logInfo("h", "Remember stored 3rd party home : " + packageName)
                    savePreference("old3rdPartyDefaultLauncherPackagename", null)
                    savePreference("old3rdPartyDefaultLauncherClassname", null)
                }

                savePreference("oldDefaultLauncherPackagename", packageName)
                savePreference("oldDefaultLauncherClassname", className)
            }

            // The request is sent even when nothing was saved. In that case getOldLauncher falls
            // back to the stock launcher.
            addRoleHolder("com.sec.android.app.torverel", SetRoleCallback(runnable, this))
        } else {
            runnable?.run()
            sendTileUpdateBroadcast()
        }
    }

    fun getOldLauncher(context: Context): ComponentName {
        val defaultHome = ActivityComponents.launcherActivity
        val storedContext = value as Context
        val packageName = PreferenceStore.getString(storedContext, "oldDefaultLauncherPackagename")
        val className = PreferenceStore.getString(storedContext, "oldDefaultLauncherClassname")
        // Both names must be stored, or the stock launcher is used.
        val oldHome = if (packageName != null && className != null) {
            ComponentName(packageName, className)
        } else {
            defaultHome
        }

        // A saved kids home and a saved stock launcher both resolve to the stock launcher.
        if ("com.sec.android.app.torverel" == oldHome.packageName ||
            ActivityComponents.launcherActivity == oldHome
        ) {
            KidsModeUtils.logInfo("h", "set oldLauncher as SEHome")
            return defaultHome
        }

        val intent = Intent()
        intent.component = oldHome
        // The saved launcher is returned only if an activity resolves for it, so an uninstalled
        // launcher falls back to the stock one.
        return if (with(PackageUtils) { context.resolveActivity2(intent, 0) } != null) {
            oldHome
        } else {
            KidsModeUtils.logInfo("h", "set oldLauncher as SEHome")
            defaultHome
        }
    }

    fun sendTileUpdateBroadcast() {
        val context = value as Context
        val intent = Intent("com.sec.android.app.torverel.UPDATE_KIDS_TILE_SERVICE")
        intent.setPackage("com.samsung.android.kidsinstaller")
        context.sendBroadcast(intent, "com.samsung.torverel.PARENTALCONTROL_PERMISSION")
    }

    fun rollbackOldLauncher() {
        // The shared lock keeps concurrent rollbacks from interleaving their requests and
        // preference clears.
        synchronized(lock) {
            val shouldRestore: Boolean
            try {
                // Restore runs in kids mode or while the kids home still holds the role. An
                // exception during the check skips the restore.
                shouldRestore = if (HomeScreenUtils.isTorveRelMode(value as Context)) {
                    KidsModeUtils.logInfo("h", "getIsSamsungKidsMode : true")
                    true
                } else {
                    "com.sec.android.app.torverel" == getRoleHolder()
                }
                if (!shouldRestore) {
                    KidsModeUtils.logInfo("h", "Do not need to restore Old Launcher.")
                    return
                }
            } catch (e: Exception) {
                KidsModeUtils.logError("h", "Exception while check restore condition. " + e.message)
                return
            }

            val oldLauncher = getOldLauncher(value as Context)
            val startTime = SystemClock.elapsedRealtime()
            val packageName = oldLauncher.packageName
            // The request is asynchronous, so runBlocking holds this thread and the lock until
            // launcherSwitch sees the role move or the timeout passes.
            addRoleHolder(packageName, LauncherRestoreCallback(this, startTime))
            runBlocking(EmptyCoroutineContext) {
                launcherSwitch(this@HomeRole, startTime, oldLauncher)
            }
            // The saved names are cleared only after the switch and the launch.
            savePreference("oldDefaultLauncherPackagename", null)
            savePreference("oldDefaultLauncherClassname", null)
        }
    }

    companion object {
        val lock = Any()
    }
}
