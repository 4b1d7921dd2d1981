package app.expression

import android.content.Context
import android.content.Intent
import app.kidsmode.util.KidsModeUtils
import app.monitor.UsageHelper
import app.screen.KidsModeState
import app.screen.ScreenController
import app.screen.ScreenType
import app.usage3.AppLauncher
import app.usage3.UsageLimitObserver
import app.util.KidsUtils
import app.viewer.ReminderViewers
import java.time.Duration
import reminder.BaseEvent
import reminder.BedTimeStartReminderEvent
import reminder.EmptyEvent
import reminder.ScreenEvent
import reminder.ToggleState

/**
 * Controller for SLEEP_SCREEN, the screen shown when play time is up. A new day closes it; the
 * start of bedtime moves on to the bedtime screen; bedtime reminders still count down.
 */
class SleepTimeScreenHandler : ScreenController {
    lateinit var timeLimitHandler: UsageHelper
    lateinit var remainingTimeViewer: ReminderViewers
    lateinit var screenNavigator: AppLauncher
    @get:JvmName("allowedStateSet")
    lateinit var allowedStates: HashSet<KidsModeState>
    lateinit var screenState: KidsModeState
    lateinit var timeLimitController: UsageLimitObserver
    lateinit var durationPolicy: KidsUtils

    override fun getAllowedStates(): HashSet<KidsModeState> = allowedStates

    override fun getState(): KidsModeState = screenState

    override fun onScreenEvent(event: ScreenEvent) {
        val context = screenNavigator.primary as Context
        when {
            event is EmptyEvent -> {
                KidsModeUtils.logWarning(TAG, "date changed at sleep screen state")
                KidsModeUtils.sendCloseSleepScreenBroadcast(context)
            }
            event === ToggleState.ON -> {
                KidsModeUtils.logWarning(TAG, "$event is expired")
                screenNavigator.registerCallListener(ScreenType.BEDTIME_SCREEN)
                context.sendBroadcast(
                    Intent("com.sec.kidsplat.parentalcontrol.intent.action.PLAY_TIME_EXPIRED")
                        .setPackage("com.sec.kidsplat.media.kidsmusic"),
                    "com.samsung.torverel.broadcast.PLAY_TIMER_PERMISSION",
                )
            }
            event is BaseEvent -> KidsModeUtils.logWarning(TAG, "$event is expired")
            event is BedTimeStartReminderEvent -> {
                KidsModeUtils.logWarning(TAG, "handle $event")
                val minutes = event.remainingMinutes
                remainingTimeViewer.updateRemainingTime(minutes)
                val timeLimit = Duration.ofMinutes(minutes.toLong())
                if (durationPolicy.isReminderPoint(timeLimit)) {
                    durationPolicy.createReminderEvent(timeLimit)?.let { timeLimitHandler.scheduleTimeEvent(it) }
                }
            }
        }
    }

    override fun returnToHome() {
        timeLimitController.cancelTimeEvents()
    }

    override fun startScreen() {
        timeLimitController.flushEvents()
    }

    private companion object {
        const val TAG = "d"
    }
}
