/*
 * When the Kids call app reports that all its permissions are granted, posts a KidsPhoneRole
 * request; other actions return at once.
 */
package com.sec.android.app.torverel.apps.ui.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.kidsmode.util.KidsModeUtils.logInfo
import app.torverel.role.KidsPhoneRole

class KidsPhonePermissionChangeReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "KidsPhonePermissionChangeReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        if ("com.sec.kidsplat.phone.intent.action.ALL_PERMISSION_GRANTED" != intent.action) {
            return
        }
        logInfo(
            TAG,
            "received intent of grant permission : set Kids call app as default dialer"
        )
        // post gets null, and nothing from the intent beyond its action is read.
        KidsPhoneRole().post(null)
    }
}
