/*
 * When a retail demo reset starts, begins a user count whose result goes to a
 * RetailModeResetCallback holding this receiver and the context. Every other action is only
 * logged.
 */
package com.sec.android.app.torverel.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.bitmap.LocaleUtils
import app.kidsmode.util.KidsModeUtils
import app.torverel.util.UserProfileManager
import com.bumptech.glide.d
import reminder.RetailModeResetCallback

class RetailModeResetReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        KidsModeUtils.logInfo("RetailModeResetReceiver", "onReceive : $action")
        if ("com.samsung.sea.rm.DEMO_RESET_STARTED" == action) {
            // The count runs only if LocaleUtils reports a special region or reports being
            // initialized. Otherwise the reset broadcast is ignored.
            if (LocaleUtils.isSpecialRegion || LocaleUtils.initialized) {
                val applicationContext = context.applicationContext
                d.setUp(applicationContext)
                UserProfileManager.countUsers(RetailModeResetCallback(this, context))
            }
        }
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
