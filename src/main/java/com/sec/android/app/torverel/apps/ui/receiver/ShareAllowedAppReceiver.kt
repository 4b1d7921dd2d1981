/*
 * Forwards package-name lists from a share-allowed-app broadcast to SandboxManager, making one
 * call for each list extra that is present. The three extras are checked one after another in a
 * fixed order (sync_all_list, add_app_list, remove_app_list), and each call passes its own extra
 * key as the update type.
 */
package com.sec.android.app.torverel.apps.ui.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import activitymonitor.SandboxManager
import app.kidsmode.util.KidsModeUtils

class ShareAllowedAppReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if ("com.sec.android.app.torverel.action.SHARE_ALLOWED_APP" == intent.action) {
            KidsModeUtils.logInfo("ShareAllowedAppReceiver", "onReceive : ACTION_SHARE_ALLOWED_APP")
            // A missing extra gives null and is skipped. An empty list is still forwarded.
            intent.getStringArrayListExtra("sync_all_list")?.let { packageNameList ->
                SandboxManager.updateSharedAppList("sync_all_list", packageNameList)
            }

            intent.getStringArrayListExtra("add_app_list")?.let { packageNameList ->
                SandboxManager.updateSharedAppList("add_app_list", packageNameList)
            }

            intent.getStringArrayListExtra("remove_app_list")?.let { packageNameList ->
                SandboxManager.updateSharedAppList("remove_app_list", packageNameList)
            }
        }
    }
}
