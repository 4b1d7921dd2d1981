/*
 * Reacts to the diagnostic-info setting being switched off by deleting collected Samsung Analytics
 * log data. The deletion happens only after device setup has finished and while network use is not
 * restricted.
 */
package com.sec.android.app.torverel.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Settings
import app.kidsmode.util.KidsModeUtils
import analytics.AnalyticsHelper
import com.bumptech.glide.d
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics

class DiagInfoReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // An absent extra reads as -1, so only an explicit 0 passes. Any other action or value
        // does nothing.
        if ("com.samsung.settings.DIAGNOSTIC_INFO_CHANGED" == intent.action &&
            intent.getIntExtra("diagnostic_info_changed", -1) == 0) {

            d.E()

            // device_provisioned stays 0 until setup finishes, and a missing setting also reads as
            // 0, so deletion is skipped in both cases.
            val isDeviceSetupWizardCompleted =
                Settings.Global.getInt(context.contentResolver, "device_provisioned", 0)

            KidsModeUtils.logInfo("DiagInfoReceiver", "isDeviceSetupWizardCompleted : $isDeviceSetupWizardCompleted")

            if (isDeviceSetupWizardCompleted != 0) {
                if (!AnalyticsHelper.isNetworkRestricted) {
                    // Any exception from the analytics SDK is caught and logged rather than ending
                    // onReceive with an error.
                    try {
                        SamsungAnalytics.getInstance().deleteLogData()
                        KidsModeUtils.logInfo("h", "deleteLogData for SamsungAnalytics")
                    } catch (e: Exception) {
                        KidsModeUtils.logError("h", e.message)
                    }
                }
                // This line is logged whenever setup is complete, even when the network
                // restriction skipped the deletion.
                KidsModeUtils.logInfo("DiagInfoReceiver", "Call deleteLogData for SamsungAnalytics")
            }
        }
    }
}
