/*
 * Runs the kids-home state. While it is current it tracks app usage, keeps the remaining-time
 * display up to date and schedules reminders, and it reacts to expiry by opening the sleep or
 * bedtime screen. KidsModeManager calls returnToHome on this controller when leaving it and
 * startScreen when entering it, and onScreenEvent handles each event dispatched in between. The
 * schedule observer, both usage sources and reminder scheduling live in fields shared by all
 * three, so a clean restart needs returnToHome before startScreen, as the date-change branch does.
 */
package app.screen

import android.content.Context
import android.content.Intent
import appcore.AppCore
import app.kidsmode.util.KidsModeUtils.logWarning
import app.torverel.local.LocalDataSource
import app.monitor.UsageHelper
import app.handler.MultiTypeHandler as PreferenceHelper
import app.usage.UsageTracker
import app.usage3.AppLauncher
import app.usage3.UsageLimitObserver
import app.usage3.UsageObserver
import app.util.KidsUtils
import app.viewer.ReminderViewers
import reminder.BaseEvent
import reminder.BedTimeStartReminderEvent
import reminder.EmptyEvent
import reminder.IdleEvent
import reminder.ReminderEvent
import reminder.TimeEventRequest
import reminder.ScreenEvent
import reminder.ScreenTimeReminderEvent
import reminder.ToggleState
import schedule.time.LimitScheduleProvider
import schedule.time.ScheduleProvider
import schedule.time.ScheduleProviderImpl
import java.time.Duration

class TorveRelStateHandler : ScreenController {

    override fun getState(): KidsModeState = KidsModeState.KIDS_HOME

    /**
     * Assigned in init because it needs timeLimitHandler, which is declared above init and so is
     * already initialised when init runs.
     */
    private val timeLimitController: UsageLimitObserver
    private val usageTracker = UsageObserver(UsageTracker(0, 3))
    private val timeLimitHandler = UsageHelper()
    private val remainingTimeViewer = ReminderViewers.sharedInstance
    private val screenNavigator = AppLauncher(4)
    private val usageMonitor = LocalDataSource(11)
    /**
     * Policy for screen-time reminders; bedtimeDurationPolicy handles bedtime-start reminders, so
     * the two kinds of event can have different reminder points.
     */
    private val durationPolicy = AppCore(27)
    private val bedtimeDurationPolicy = KidsUtils(26)
    private val parentalControlSender = LocalDataSource(19)

    /**
     * From kids home, every state except itself and QUICK_PARENT_CONTROL may be entered.
     */
    private val allowedStates = hashSetOf(
        KidsModeState.PARENT_CONTROL,
        KidsModeState.SLEEP_SCREEN,
        KidsModeState.BED_TIME,
        KidsModeState.LOCK_SCREEN,
        KidsModeState.FINISH,
        KidsModeState.READY
    )

    init {
        // The general schedule and the limit schedule feed one observer, which shares
        // timeLimitHandler with the reminder scheduling in onScreenEvent.
        val scheduleProviders = listOf<ScheduleProvider>(ScheduleProviderImpl(), LimitScheduleProvider(3))
        timeLimitController = UsageLimitObserver(scheduleProviders, timeLimitHandler)
    }

    override fun onScreenEvent(event: ScreenEvent) {
        // Branches are tested in order, so an event matching an earlier type never reaches a later
        // branch; an event matching none does nothing.
        when (event) {
            is EmptyEvent -> {
                logWarning("b", "date changed at kids home state")
                // Restarts in place rather than through changeState, which would reject KIDS_HOME
                // while it is already current. Cancelling and refreshing first, then flushing and
                // starting again, re-reads usage after the date change.
                returnToHome()
                startScreen()
            }

            is IdleEvent -> {
                logWarning("b", "update usage at kids home state")
                usageTracker.onUpdate()
                usageMonitor.onUpdate()
            }

            is BaseEvent -> {
                logWarning("b", event.toString() + " is expired")
                // Only OFF and ON act: OFF asks the navigator for the sleep screen and ON for the
                // bedtime screen. Each then sends the same play-time-expired broadcast to one
                // fixed package, limited to holders of the given permission; any other value is
                // only logged. The cast throws if the navigator's primary is not a Context.
                if (event == ToggleState.OFF) {
                    screenNavigator.registerCallListener(ScreenType.SLEEP_SCREEN)
                    (screenNavigator.primary as Context).sendBroadcast(
                        Intent().setAction("com.sec.kidsplat.parentalcontrol.intent.action.PLAY_TIME_EXPIRED")
                            .setPackage("com.sec.kidsplat.media.kidsmusic"),
                        "com.samsung.torverel.broadcast.PLAY_TIMER_PERMISSION"
                    )
                } else if (event == ToggleState.ON) {
                    screenNavigator.registerCallListener(ScreenType.BEDTIME_SCREEN)
                    (screenNavigator.primary as Context).sendBroadcast(
                        Intent().setAction("com.sec.kidsplat.parentalcontrol.intent.action.PLAY_TIME_EXPIRED")
                            .setPackage("com.sec.kidsplat.media.kidsmusic"),
                        "com.samsung.torverel.broadcast.PLAY_TIMER_PERMISSION"
                    )
                }
            }

            is ReminderEvent -> {
                logWarning("b", "handle $event")
                val timeLimit: Duration
                val timeLimitEvent: TimeEventRequest?
                when (event) {
                    is ScreenTimeReminderEvent -> {
                        val remainingMinutes = event.remainingMinutes
                        remainingTimeViewer.updateRemainingTime(remainingMinutes)
                        timeLimit = Duration.ofMinutes(remainingMinutes.toLong())
                        if (this.durationPolicy.isReminderPoint(timeLimit)) {
                            timeLimitEvent = this.durationPolicy.createReminderEvent(timeLimit)
                            if (timeLimitEvent != null) {
                                timeLimitHandler.scheduleTimeEvent(timeLimitEvent)
                            }
                        }
                    }

                    is BedTimeStartReminderEvent -> {
                        val remainingMinutes = event.remainingMinutes
                        remainingTimeViewer.updateRemainingTime(remainingMinutes)
                        timeLimit = Duration.ofMinutes(remainingMinutes.toLong())
                        if (this.bedtimeDurationPolicy.isReminderPoint(timeLimit)) {
                            timeLimitEvent = this.bedtimeDurationPolicy.createReminderEvent(timeLimit)
                            if (timeLimitEvent != null) {
                                timeLimitHandler.scheduleTimeEvent(timeLimitEvent)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun returnToHome() {
        // Exit step: cancels the observer's time events, then refreshes both usage sources.
        timeLimitController.cancelTimeEvents()
        usageTracker.refreshUsage()
        usageMonitor.refreshUsage()
    }

    override fun startScreen() {
        // Entry step and counterpart of returnToHome. It also clears the PC_FROM_APP_IN_SLEEP
        // preference; the cast throws if the sender's delegate is not the preference helper type.
        timeLimitController.flushEvents()
        usageTracker.onStart()
        usageMonitor.onStart()
        (parentalControlSender.delegate as PreferenceHelper).removePreference("PC_FROM_APP_IN_SLEEP")
    }

    override fun getAllowedStates(): HashSet<KidsModeState> {
        return allowedStates
    }

}
