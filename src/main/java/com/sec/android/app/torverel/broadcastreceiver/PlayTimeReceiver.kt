/*
 * Turns parental-control timer alarms and screen and power system broadcasts into KidsModeManager
 * events or state changes. Reminder alarms dispatch events carrying the remaining time, expiry
 * alarms dispatch ToggleState values, and screen events move the manager into or out of
 * LOCK_SCREEN. Actions not listed fall through the when and are ignored.
 */
package com.sec.android.app.torverel.broadcastreceiver

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import activitymonitor.SandboxManager
import app.kidsmode.util.KidsModeUtils
import app.screen.KidsModeManager
import app.screen.KidsModeState
import com.bumptech.glide.d
import reminder.BedTimeStartReminderEvent
import reminder.ScreenTimeReminderEvent
import reminder.ToggleState

class PlayTimeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        KidsModeUtils.logInfo("PlayTimeReceiver", intent.action)
        when (intent.action) {
            "com.sec.kidsplat.parentalcontrol.intent.action.PLAYTIME_ALARM" -> {
                // remaining_time defaults to 0 when absent, so a reminder is still dispatched,
                // with zero remaining.
                val remainingTime = intent.getIntExtra("remaining_time", 0)
                KidsModeUtils.logInfo("PlayTimeReceiver", "Remaining: $remainingTime")

                KidsModeManager.dispatch(ScreenTimeReminderEvent(remainingTime))
            }
            "com.sec.kidsplat.parentalcontrol.intent.action.EXPIRED_ALARM" -> {
                // Play-time expiry dispatches ToggleState.OFF, while bed-time expiry below
                // dispatches ON.
                KidsModeManager.dispatch(ToggleState.OFF)
            }
            "com.sec.kidsplat.parentalcontrol.intent.action.BED_TIME_REMINDER" -> {
                val remainingTime = intent.getIntExtra("remaining_time", 0)
                KidsModeUtils.logInfo("PlayTimeReceiver", "Remaining: $remainingTime")

                KidsModeManager.dispatch(BedTimeStartReminderEvent(remainingTime))
            }
            "com.sec.kidsplat.parentalcontrol.intent.action.BED_TIME_EXPIRED" -> {
                KidsModeManager.dispatch(ToggleState.ON)
            }
            Intent.ACTION_SCREEN_OFF -> {
                // Screen off enters LOCK_SCREEN whatever the current state is. It is left again
                // only through the USER_PRESENT or SCREEN_ON branches.
                KidsModeManager.changeState(KidsModeState.LOCK_SCREEN)
            }
            Intent.ACTION_USER_PRESENT -> {
                // Only LOCK_SCREEN is left, and it returns to the manager's initial state, not to
                // the state held before the screen went off. Every other state is kept.
                if (KidsModeManager.currentState.state == KidsModeState.LOCK_SCREEN) {
                    KidsModeManager.changeState(KidsModeManager.initialState.state)
                }
            }
            Intent.ACTION_SCREEN_ON -> {
                // A missing service or a failed cast gives null, and null is treated as unlocked,
                // the same as false.
                val isKeyguardLocked = (d.E().appContext.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager)?.isKeyguardLocked
                if (isKeyguardLocked != true) {
                    KidsModeUtils.logInfo("PlayTimeReceiver", "Screen on & Keyguard is unlocked.")
                    // Audio focus is initialised on every unlocked screen-on, even when the state
                    // is not LOCK_SCREEN.
                    SandboxManager.initAudioFocus()

                    // If SCREEN_ON and USER_PRESENT both arrive for one unlock, the one handled
                    // second finds the state no longer LOCK_SCREEN once the first change has taken
                    // effect, and does nothing.
                    if (KidsModeManager.currentState.state == KidsModeState.LOCK_SCREEN) {
                        KidsModeManager.changeState(KidsModeManager.initialState.state)
                    }
                }
            }
            Intent.ACTION_SHUTDOWN -> {
                KidsModeManager.changeState(KidsModeState.READY)
            }
        }
    }
}
