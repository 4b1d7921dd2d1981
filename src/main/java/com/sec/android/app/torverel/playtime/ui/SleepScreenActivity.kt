/*
 * Shows the sleep limit screen. On top of LimitScreenActivity's setup, it applies the sleep limit
 * setting, adds SleepScreenFragment and listens for two broadcasts. Ending kids mode finishes the
 * activity. A close request moves KidsModeManager to KIDS_HOME and finishes, with no screen-time
 * check, unlike the bedtime screen.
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
import app.limit.SleepScreenFragment
import app.screen.KidsModeManager
import app.screen.KidsModeState
import app.torverel.util.ItemModel

class SleepScreenActivity : LimitScreenActivity() {
    override val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE" -> {
                    // Any other value of the kidsmode extra is ignored.
                    if ("end" == intent.getStringExtra("kidsmode")) {
                        KidsModeUtils.logInfo(TAG, "EXTRA_KIDSMODE_END")
                        finish()
                    }
                }
                "com.sec.kidsplat.parentalcontrol.intent.action.CLOSE_SLEEPSCREEN" -> {
                    KidsModeUtils.logInfo(TAG, "ACTION_CLOSE_SLEEPSCREEN")
                    // The state changes before finish, so the home state is set as this screen
                    // closes.
                    KidsModeManager.changeState(KidsModeState.KIDS_HOME)
                    finish()
                }
            }
        }
    }

    override fun initReceiverFilter() {
        val filter = IntentFilter().apply {
            addAction("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE")
            addAction("com.sec.kidsplat.parentalcontrol.intent.action.CLOSE_SLEEPSCREEN")
        }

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
        // Runs after the base onCreate has registered the receiver and sent sleep_started, and
        // passes the current sleep-enabled setting.
        ActivityHelper.setSleepLimit(this, ItemModel.current.isSleepEnabled)

        // Adds the fragment only on first creation; a recreated activity keeps its restored
        // fragment.
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            ActivityHelper.addFragment(supportFragmentManager, SleepScreenFragment(), R.id.contentFrame)
        }
    }

    override fun onDestroy() {
        // Matches the base class's sleep_started broadcast, and goes out before super.onDestroy
        // unregisters the receiver.
        KidsModeUtils.sendStateChangeBroadcast(this, "sleep_exited")
        super.onDestroy()
    }

    companion object {
        private const val TAG = "SleepScreenActivity"
    }

}
