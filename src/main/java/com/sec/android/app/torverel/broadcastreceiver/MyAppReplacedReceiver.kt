/*
 * Runs after this app's package is replaced. It re-checks the searchable component and then either
 * relaunches the app, when it still resolves as the home activity, or turns its components off.
 */
package com.sec.android.app.torverel.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.config.ActivityComponents
import app.bitmap.HomeScreenUtils
import app.kidsmode.util.KidsModeUtils

class MyAppReplacedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if ("android.intent.action.MY_PACKAGE_REPLACED" == intent.action) {
            // disable searchable activity while the checked component is enabled
            if (KidsModeUtils.isComponentEnabled(context, ActivityComponents.launchActivity)) {
                KidsModeUtils.logInfo("MyAppReplacedReceiver", "disable SearchableActivity")
                KidsModeUtils.setComponentEnabled(context, ActivityComponents.searchableActivity, false)
            }

            // resolveHomeActivity may give null, and then packageName is null. Null compares
            // unequal and takes the else branch.
            val activityInfo = HomeScreenUtils.resolveHomeActivity(context)
            val packageName = activityInfo?.activityInfo?.packageName
            // if this package is replaced while Kids Home is the home activity, launch it again
            if ("com.sec.android.app.torverel" == packageName) {
                KidsModeUtils.logInfo("MyAppReplacedReceiver", "SK package is replaced in TorveRel mode. so launch SK again")
                // Before the activity starts, the update preference is reset to 0.0 and a
                // parental-control run broadcast carrying false is sent.
                KidsModeUtils.setNeedToUpdatePref(context, 0.0)
                KidsModeUtils.sendParentalControlRunBroadcast(false)
                context.startActivity(KidsModeUtils.createStartActivityIntent(true))
            } else {
                // Any other home app, or an unresolved one, leads to disabling the app's
                // components.
                KidsModeUtils.setComponentsEnabled(context, false)
            }
        }
    }
}
