/*
 * Reacts to download state broadcasts for packages listed in AppPackages.kidsPackagePairs. A
 * successful install flags an update, and every handled broadcast syncs the custom icon cache and
 * cancels all notifications.
 */
package com.sec.android.app.torverel.apps.ui.receiver

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.kidsmode.util.KidsModeUtils.logInfo
import app.kidsmode.util.KidsModeUtils.setNeedToUpdatePref
import app.config.AppPackages
import app.icons.AppIconLoader
import app.icons.CustomCacheSync

class MultiDownloadStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        logInfo(TAG, "onReceive : ${intent.action}")
        if ("com.sec.android.app.samsungapps.DOWNLOAD_STATE" != intent.action) {
            return
        }
        val pkg = intent.getStringExtra("packageName")
        // Only the first element of each pair is compared, and an unknown or missing package name
        // ends the handling.
        val pkgPair = AppPackages.kidsPackagePairs.find { arrayOfStrings ->
            pkg == arrayOfStrings[0]
        }

        if (pkgPair == null) {
            return
        }

        val step = intent.getStringExtra("downloadState")
        logInfo(TAG, "$pkg - $step")
        if ("INSTALL_SUCCESS" == step) {
            // Only INSTALL_SUCCESS sets the flag; every other state of a known package still
            // reaches the sync and the notification cancel below.
            setNeedToUpdatePref(context, 0.0)
        }

        // The value is discarded; the property is read only for what its getter does.
        AppIconLoader.iconFileNames
        CustomCacheSync.sync()

        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
    }

    companion object {
        private const val TAG = "MultiDownloadStateReceiver"
    }
}
