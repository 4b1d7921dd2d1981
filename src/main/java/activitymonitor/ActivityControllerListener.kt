/*
 * Decides, for each activity launch the platform reports, whether it may start while the device is
 * in the mode checked by HomeScreenUtils.isTorveRelMode, and passes crashes to CrashHandler. The
 * lists, the foreground package and the block-toast handler are read from SandboxManager on every
 * call, so updates from SyncCoroutine and updateSharedAppList apply from the next launch.
 * Custom-source lists are consulted first, and the classic lists decide only when the custom step
 * leaves the launch unchecked. A denied launch may also start a coroutine that shows a block
 * toast.
 */
package activitymonitor

import com.samsung.android.compat.SemActivityControllerListener
import android.content.ComponentName
import android.content.Intent
import app.config.AppPackages
import app.device.CustomSourceProvider
import app.torverel.media.CheckerCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Log2
import errorhandling.CrashHandler
import app.bitmap.HomeScreenUtils
import app.bitmap.LocaleUtils
import platform.TopActivityHelper
import policy.AllowDecision
import app.usage3.SessionRegistry
import app.screen.KidsModeManager
import app.screen.KidsModeState

class ActivityControllerListener : SemActivityControllerListener {

    /**
     * Each of these three properties is a getter that reads SandboxManager on every access, so
     * this listener caches nothing.
     */
    private val appLists: SessionRegistry
        get() = SandboxManager.appLists

    private val blockToastHandler: SessionRegistry
        get() = SandboxManager.blockToastHandler

    private val foregroundPackage: CheckerCallbacks
        get() = SandboxManager.foregroundPackage

    /**
     * Returns whether the launch may proceed, and a null component denies it before any check or
     * log. With the mode off, or with LocaleUtils reporting a special region or being initialized,
     * every launch is allowed.
     */
    override fun onActivityStarting(intent: Intent, packageName: String): Boolean {
        val isAllowed: Boolean
        val component: ComponentName = intent.component ?: return false

        val className = component.className
        if (HomeScreenUtils.isTorveRelMode(SandboxManager.context)) {
            if (!LocaleUtils.isSpecialRegion && !LocaleUtils.initialized) {
                val appLists = appLists
                val foregroundPackage = foregroundPackage
                // Decisions are built as (checked, allowed), and this all-false value means no
                // source has decided yet.
                var allowed = AllowDecision(false, false)

                // Custom Sources
                if (CustomSourceProvider.hasItems()) {
                    val customSourcesAllowlist = appLists.customAllowlist
                    val customSourcesBlocklist = appLists.customBlocklist

                    allowed = if (customSourcesBlocklist.hasComponent(packageName)) {
                        Log2.logDebug("i", "Is Custom Blocklist app : $packageName")
                        AllowDecision(true, false)
                    } else if (!customSourcesAllowlist.hasPrefix(packageName) && !customSourcesAllowlist.hasComponent(packageName)) {
                        // If neither custom list matches, the decision stays unchecked, so the
                        // classic lists below decide.
                        AllowDecision(false, false)
                    } else {
                        Log2.logDebug("i", "Is Custom Allowlist app : $packageName")
                        // A custom-allowlisted package is still denied when
                        // SessionRegistry.isBlockedPackage reports it.
                        val isOriginalApp = SessionRegistry.isBlockedPackage(packageName)
                        AllowDecision(true, isOriginalApp.not())
                    }
                }
                if (!allowed.checked) {
                    // Classic Sources
                    val blocklist = appLists.blocklist
                    // Blocklist rules apply only when the launch targets a package other than the
                    // one in front, so relaunching the foreground package never counts as blocked
                    // here.
                    val isBlocked = if (packageName != foregroundPackage.target) {
                        // Entries with bit 0x80 of depth set pair a parent with a child, and the
                        // child is blocked when it is launched while the parent is in front. A
                        // component match is ignored when the class name is in the blocklist
                        // prefixes.
                        val lollipopApps = blocklist.packages.filter { (it.depth and 0x80) > 0 }.toSet()
                        (lollipopApps.isNotEmpty() && lollipopApps.any { foregroundPackage.target == it.parentName && packageName == it.childName }) ||
                            (blocklist.allowedKeys.contains(foregroundPackage.target) && blocklist.samsungAppsPackages.contains(packageName)) ||
                            blocklist.hasPackage(className) ||
                            (blocklist.hasComponent(packageName) && !blocklist.prefixes.contains(className))
                    } else false

                    allowed = if (isBlocked) {
                        AllowDecision(true, false)
                    } else if (KidsModeManager.stateSource.state == KidsModeState.PARENT_CONTROL) {
                        AllowDecision(true, true)
                    } else {
                        val allowlist = appLists.allowlist
                        val isListed = "com.sec.android.app.torverel" == packageName ||
                            allowlist.hasPrefix(packageName) ||
                            allowlist.components.contains(packageName) ||
                            allowlist.sharedApps.contains(packageName) ||
                            allowlist.hasPackage(className) ||
                            (allowlist.hasComponent(packageName) && !allowlist.prefixes.contains(className))

                        // The outgoing call broadcaster is let through while a call screen is on top
                        var isCallScreenOnTop = false
                        // The top task is checked only for unlisted launches of the outgoing call
                        // broadcaster class, and a null manager or an empty task list leaves the
                        // flag false.
                        if (!isListed && "com.android.phone.PrivilegedOutgoingCallBroadcaster" == className) {
                            val manager = TopActivityHelper.getActivityManager()
                            val runningTasks = manager?.getRunningTasks(1)
                            val info = if (runningTasks != null && !runningTasks.isEmpty()) {
                                runningTasks[0].also {
                                    val topActivity = it.topActivity
                                    if (topActivity != null) {
                                        Log2.logInfo("a", "Current task : " + topActivity.packageName)
                                    }
                                }
                            } else null
                            isCallScreenOnTop = info != null && (
                                TopActivityHelper.isActivity(info.topActivity, "com.android.phone.PrivilegedOutgoingCallBroadcaster") ||
                                    TopActivityHelper.isActivity(info.topActivity, "com.samsung.android.app.telephonyui.emergencydialer.view.EmergencyDialerActivity")
                                )
                        }

                        // Example: a listed package for which isBlockedPackage is true keeps
                        // result false, and a listed one for which it is false gets true. An
                        // unlisted one gets false unless the call-screen check passed.
                        var result = false
                        if (isCallScreenOnTop) {
                            result = true
                        } else if (!isListed || !SessionRegistry.isBlockedPackage(packageName)) {
                            result = isListed
                        }
                        AllowDecision(true, result)
                    }
                }

                isAllowed = allowed.allowed
                if (!isAllowed) {
                    val blockToastHandler = blockToastHandler
                    // Denials of system UI packages or of classes in AppPackages.blockedActivities
                    // are still returned as denied, but no toast is shown for them.
                    if (!AppPackages.systemUiPackages.contains(packageName) && !AppPackages.blockedActivities.contains(className)) {
                        Log2.logInfo("i", "Show block toast for - $packageName, activity - $className")
                        // A denial that arrives while an earlier toast job is still running gets
                        // no toast of its own.
                        val job = blockToastHandler.job
                        // Only one block toast job runs at a time
                        if (job == null || job.isCompleted) {
                            blockToastHandler.job = CoroutineScope(blockToastHandler.dispatcher).launch {
                                blockToastHandler.showBlockToast(packageName)
                            }
                        }
                    }
                }
            } else {
                Log2.logInfo("e", "onCheckAllowedActivity() : Allowed PAP Sales Code")
                isAllowed = true
            }
        } else {
            Log2.logInfo("e", "onCheckAllowedActivity() : isTorveRelMode false")
            isAllowed = true
        }

        Log2.logInfo("d0", "onActivityStarting($packageName), action(${intent.action}), component($component), isAllowed : $isAllowed")
        return isAllowed
    }

    /**
     * Resumes are never blocked.
     */
    override fun onActivityResuming(packageName: String): Boolean {
        return true
    }

    /**
     * A crash in any process other than this app's own package is passed to CrashHandler with the
     * current log tag, and true is returned in both cases.
     */
    override fun onAppCrashed(proc: String, uid: Int, longMsg: String?, shortMsg: String?, stackTrace: Long, errorMsg: String?): Boolean {
        Log2.logInfo("d0", "onAppCrashed : $proc")
        if ("com.sec.android.app.torverel" != proc) {
            CrashHandler.handleCrash(SandboxManager.context, Log2.getTag())
        }
        return true
    }

    /**
     * The not-responding callbacks only log or do nothing, and each returns 0.
     */
    override fun onAppNotResponding(proc: String, uid: Int, longMsg: String?): Int {
        Log2.logInfo("d0", "onAppNotResponding : $proc")
        return 0
    }

    override fun onAppEarlyNotResponding(processName: String, uid: Int, shortMsg: String?): Int {
        return 0
    }

    override fun onSystemNotResponding(msg: String?): Int {
        return 0
    }
}
