/*
 * Shows the bedtime limit screen. LimitScreenActivity does the shared setup, and this subclass
 * adds BedtimeFragment and a receiver that closes the screen or moves the kids mode state. Ending
 * kids mode finishes the activity. A bedtime release sends a screen-off event to KidsModeManager.
 * A close request picks the next state from the session's screen time and then finishes.
 */
package com.sec.android.app.torverel.playtime.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.sec.android.app.torverel.R
import app.bitmap.ActivityHelper
import app.bitmap.IntentHelper
import app.kidsmode.util.KidsModeUtils
import app.limit.BedtimeFragment
import app.screen.KidsModeManager
import app.screen.KidsModeState
import reminder.ScreenOffEvent
import injection.SessionState

class BedTimeScreenActivity : LimitScreenActivity() {
    override val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE" -> {
                    // Any other value of the kidsmode extra leaves the screen open.
                    if ("end" == intent.getStringExtra("kidsmode")) {
                        KidsModeUtils.logInfo(TAG, "EXTRA_KIDSMODE_END")
                        finish()
                    }
                }
                "com.sec.kidsplat.parentalcontrol.intent.action.BED_TIME_RELEASED" -> KidsModeManager.dispatch(ScreenOffEvent.INSTANCE)
                "com.sec.kidsplat.parentalcontrol.intent.action.CLOSE_BEDTIME_SCREEN" -> {
                    // A fresh SessionState is read at the moment of the close request.
                    val sessionState = SessionState()
                    // A zero limit never leads to the sleep screen. For example, a 2-hour limit
                    // with zero time left goes to SLEEP_SCREEN, while the same limit with 10
                    // minutes left, or a zero limit, goes to KIDS_HOME.
                    if (!sessionState.limits.screenTimeLimit.isZero && sessionState.getRemainingTime().isZero) {
                        KidsModeUtils.logInfo(TAG, "ACTION_CLOSE_BEDTIME_SCREEN screen time is expired")
                        KidsModeManager.changeState(KidsModeState.SLEEP_SCREEN)
                    } else {
                        KidsModeUtils.logInfo(TAG, "ACTION_CLOSE_BEDTIME_SCREEN")
                        KidsModeManager.changeState(KidsModeState.KIDS_HOME)
                    }
                    // Finishes after either state change, so the bedtime screen closes in both
                    // cases.
                    finish()
                }
            }
        }
    }

    override fun initReceiverFilter() {
        val filter = IntentFilter().apply {
            addAction("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE")
            addAction("com.sec.kidsplat.parentalcontrol.intent.action.CLOSE_BEDTIME_SCREEN")
            addAction("com.sec.kidsplat.parentalcontrol.intent.action.BED_TIME_RELEASED")
        }

        // The receiver is registered with a broadcast permission name;
        // LimitScreenActivity.onDestroy unregisters it.
        IntentHelper.registerReceiver2(
            this,
            receiver,
            filter,
            "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION",
            null,
            false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // After recreation the fragment manager already holds the restored fragment, so a second
        // one is not added.
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            ActivityHelper.addFragment(supportFragmentManager, BedtimeFragment(), R.id.contentFrame)
        }
    }

    override fun onDestroy() {
        // Pairs with the sleep_started broadcast sent in LimitScreenActivity.onCreate, and goes
        // out before super.onDestroy unregisters the receiver.
        KidsModeUtils.sendStateChangeBroadcast(this, "sleep_exited")
        super.onDestroy()
    }

    companion object {
        private const val TAG = "BedTimeScreenActivity"
    }
}
