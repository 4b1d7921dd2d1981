/*
 * Receives the results of the two launchers registered by HomeActivityLaunchers and turns each one
 * into a follow-up action. With kind 0 the result is an Int code from the PIN request contract,
 * and each code from 1 to 9 opens a screen through IntentHelper.startActivitySafely, enables the
 * secure screen or sends a kids-mode broadcast. With any other kind the result is the permission
 * map. Only when every permission was granted does it open the activity chosen by the launchers'
 * pendingAction, so the caller must set pendingAction before launching the permission request.
 */
package apps.ui

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentActivity
import app.bitmap.IntentHelper
import app.config.ActivityComponents
import app.kidsmode.util.KidsModeUtils
import sleep.SleepMode
import app.storage.ConsistencyScheduler

class ActivityResultHandler(
    val launchers: HomeActivityLaunchers,
    val kind: Int
) : ActivityResultCallback<Any?> {

    override fun onActivityResult(`object`: Any?) {
        // kind is fixed at construction: 0 for the PIN-request launcher and any other value for
        // the permission launcher, so each cast below matches the contract that produced the
        // result.
        if (kind == 0) {
            val obj = `object` as Int?
            if (obj != null) {
                val activity = launchers.activity
                val actions = launchers.actions
                when (obj) {
                    1 -> {
                        // target is cast to FragmentActivity for the launch; the cast throws if it
                        // holds any other type.
                        val fragmentActivity = actions.target as FragmentActivity
                        val intent = Intent()
                        intent.setClassName(
                            "com.sec.android.app.torverel",
                            "com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivity"
                        )
                        intent.putExtra("dashboard_from", 2)
                        // Reuses an existing dashboard instance and clears the activities above it
                        // rather than stacking a new copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        IntentHelper.startActivitySafely(fragmentActivity, intent)
                    }

                    2 -> {
                        val fragmentActivity2 = actions.target as FragmentActivity
                        val intent2 = Intent()
                        intent2.setClassName(
                            "com.sec.android.app.torverel",
                            "com.sec.android.app.torverel.parentalcontrol.home.ui.EditHomeActivity"
                        )
                        intent2.putExtra("is_wallpaper_editor", false)
                        IntentHelper.startActivitySafely(fragmentActivity2, intent2)
                    }

                    3 -> {
                        actions.showDisclaimerIfNeeded()
                    }

                    4 -> {
                        val fragmentActivity3 = actions.target as FragmentActivity
                        val intent3 = Intent()
                        intent3.setClassName(
                            "com.sec.android.app.torverel",
                            "com.sec.android.app.torverel.parentalcontrol.settings.ui.SettingsActivity"
                        )
                        intent3.putExtra("launch_settings_from_torverel", true)
                        IntentHelper.startActivitySafely(fragmentActivity3, intent3)
                    }

                    // Codes 5 and 8 differ only in the SleepMode reason passed to
                    // enableSecureScreen.
                    5 -> actions.enableSecureScreen(SleepMode.APP_ZONE_BY_MENU)
                    6 -> KidsModeUtils.sendBroadcastToRestartKidsMode(activity)
                    7 -> KidsModeUtils.sendMoveToPermissionBroadcast(activity, true)
                    8 -> actions.enableSecureScreen(SleepMode.APP_ZONE_BY_BACK)
                    9 -> {
                        val fragmentActivity4 = actions.target as FragmentActivity
                        // Opens the system screen for the overlay permission, scoped to the
                        // package named in the data URI.
                        val intent4 = Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION")
                        intent4.setData(Uri.parse("package:com.sec.android.app.torverel"))
                        IntentHelper.startActivitySafely(fragmentActivity4, intent4)
                    }
                }
            }
        } else {
            // The permission contract delivers a map from permission name to granted flag, which
            // this unchecked cast relies on.
            val map: Map<String, Boolean> =
                `object` as Map<String, Boolean>
            KidsModeUtils.logInfo(
                "d",
                launchers.pendingAction.toString() + " permissionResult : " + map
            )
            // An empty map or any denied permission leaves the pending action unlaunched, so a
            // partial grant opens nothing.
            if (map.isNotEmpty() && !map.containsValue(false)) {
                val activity2 = launchers.activity
                val componentName: ComponentName?
                val i = launchers.pendingAction
                // Each of the pendingAction values 100, 200, 300, 400 and 500 picks one activity,
                // and any other value gives null so nothing is started; for example, 300 opens
                // musicPlayerActivity.
                if (i == 100) {
                    componentName = ActivityComponents.kidsGalleryCameraActivity
                } else if (i == 200) {
                    componentName = ActivityComponents.cameraActivity
                } else if (i == 300) {
                    componentName = ActivityComponents.musicPlayerActivity
                } else if (i == 400) {
                    componentName = ActivityComponents.drawingActivity
                } else if (i != 500) {
                    componentName = null
                } else {
                    componentName = ActivityComponents.friendsGridActivity
                }
                if (componentName != null) {
                    // The friends grid gets a contact sync queued before it opens, while every
                    // other target gets a consistency check instead.
                    if (ActivityComponents.friendsGridActivity == componentName) {
                        ConsistencyScheduler.enqueueContactSync(activity2)
                    } else {
                        ConsistencyScheduler.enqueueConsistencyCheck(activity2)
                    }
                    // Built as a launcher-style MAIN intent with the component set explicitly, so
                    // the target opens as an app entry point.
                    val intent5 = Intent("android.intent.action.MAIN")
                    intent5.addCategory("android.intent.category.LAUNCHER")
                    intent5.setComponent(componentName)
                    intent5.setFlags(270532608)
                    IntentHelper.startActivitySafely(activity2, intent5)
                }
            }
        }
    }
}
