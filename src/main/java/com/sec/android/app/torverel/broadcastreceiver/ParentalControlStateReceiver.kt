/*
 * Moves the kids-mode state machine in response to a third-party parental-control run or stop
 * broadcast, but only while TorveRel mode is active. A PC_FROM_APP_IN_SLEEP flag in the
 * PLAY_TIMER_PREFERENCES shared preferences links the two directions: it is written when control
 * starts over the sleep screen and read when control stops.
 */
package com.sec.android.app.torverel.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.bitmap.HomeScreenUtils
import app.bitmap.IntentHelper
import app.kidsmode.util.KidsModeUtils
import app.screen.KidsModeManager
import app.screen.KidsModeState
import com.bumptech.glide.d
import injection.SessionState

class ParentalControlStateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if ("com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN_FROM_3RDPARTY" == intent.action) {
            if (!HomeScreenUtils.isTorveRelMode(context)) {
                return
            }

            // A missing running_state extra counts as stopped.
            val isParentalControlling = intent.getBooleanExtra("running_state", false)
            KidsModeUtils.logInfo("ParentalControlStateReceiver", "isParentalControlling : $isParentalControlling")

            val preference = d.E().appContext.getSharedPreferences(
                "com.sec.kidsplat.parentalcontrol.service.PLAY_TIMER_PREFERENCES",
                android.content.Context.MODE_PRIVATE
            )

            if (isParentalControlling) {
                if (KidsModeManager.isSleepScreen()) {
                    // Records that control began over the sleep screen, so the stop path can
                    // return there. apply() writes in the background.
                    preference.edit().putBoolean("PC_FROM_APP_IN_SLEEP", true).apply()
                }
                KidsModeManager.changeState(KidsModeState.PARENT_CONTROL)
                return
            } else if (preference.getBoolean("PC_FROM_APP_IN_SLEEP", false)) {
                KidsModeManager.changeState(KidsModeState.SLEEP_SCREEN)
                return
            } else {
                val isInTimeOfUse = SessionState(2).isActive()
                if (isInTimeOfUse) {
                    KidsModeManager.changeState(KidsModeState.KIDS_HOME)
                    return
                }
            }

            // Reached only when control has stopped, no sleep flag is stored and SessionState(2)
            // is not active.
            KidsModeUtils.logInfo("ParentalControlStateReceiver", "Move to bed time screen.")
            IntentHelper.startActivitySafely(context, KidsModeUtils.createBedtimeScreenIntent())
        }
    }
}
