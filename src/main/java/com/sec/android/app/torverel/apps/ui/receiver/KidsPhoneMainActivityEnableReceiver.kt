/*
 * Relays the Kids call app's refresh request: on that one action it sends the refresh broadcast
 * through sendRefreshTorveRelBroadcast, and every other action is ignored.
 */
package com.sec.android.app.torverel.apps.ui.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.kidsmode.util.KidsModeUtils.logInfo
import app.kidsmode.util.KidsModeUtils.sendRefreshTorveRelBroadcast

class KidsPhoneMainActivityEnableReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "KidsPhoneMainActivityEnableReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        if ("com.sec.kidsplat.phone.intent.action.REFRESH_KIDS_PHONE_IN_APPS" != intent.action) {
            return
        }
        logInfo(TAG, "received intent of refresh action from Kids call app")
        sendRefreshTorveRelBroadcast(context)
    }
}
