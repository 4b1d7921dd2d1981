package app.usage3

import android.content.Context
import app.kidsmode.util.KidsModeUtils
import app.monitor.UsageHelper
import app.screen.KidsModeState
import app.screen.ScreenController
import reminder.BaseEvent
import reminder.DateProviderStub
import reminder.EmptyEvent
import reminder.ReminderEvent
import reminder.ScreenEvent
import schedule.time.ScheduleProvider

/**
 * Two roles:
 * - (providers, handler): keeps the alarms of a state's schedules. [flushEvents] sets the start
 *   alarm of each schedule that has a duration and, while within the limit, its end reminder;
 *   [cancelTimeEvents] cancels the alarms of every event that the schedules may set.
 * - (kind): the controller of FINISH, the end of kids mode, from which only READY and
 *   QUICK_PARENT_CONTROL follow.
 */
class UsageLimitObserver : ScreenController {
    private val scheduleProviders: List<ScheduleProvider>
    private val timeLimitHandler: UsageHelper?
    private val allowedStates: HashSet<KidsModeState>

    constructor(scheduleProviders: List<ScheduleProvider>, timeLimitHandler: UsageHelper) {
        this.scheduleProviders = scheduleProviders
        this.timeLimitHandler = timeLimitHandler
        allowedStates = HashSet()
    }

    constructor(kind: Int) {
        scheduleProviders = emptyList()
        timeLimitHandler = null
        allowedStates = hashSetOf(KidsModeState.READY, KidsModeState.QUICK_PARENT_CONTROL)
    }

    fun flushEvents() {
        val handler = timeLimitHandler ?: return
        for (provider in scheduleProviders) {
            if (!provider.hasDuration()) continue
            handler.scheduleTimeEvent(provider.startTime)
            if (provider.isWithinLimit()) {
                provider.endTime?.let { handler.scheduleTimeEvent(it) }
            }
        }
    }

    fun cancelTimeEvents() {
        val handler = timeLimitHandler ?: return
        val intents = handler.third as DateProviderStub
        for (provider in scheduleProviders) {
            for (event in provider.ranges) {
                when (event) {
                    is EmptyEvent -> handler.cancelAlarm(KidsModeUtils.createMidnightAlarmIntent(handler.second as Context))
                    is BaseEvent -> handler.cancelAlarm(intents.createBaseEventIntent(event))
                    is ReminderEvent -> handler.cancelAlarm(intents.createReminderEventIntent(event))
                }
                KidsModeUtils.logInfo("UsageLimitObserver", "cancel $event")
            }
        }
    }

    override fun getAllowedStates(): HashSet<KidsModeState> = allowedStates

    override fun onScreenEvent(event: ScreenEvent) {}

    override fun returnToHome() {}

    override fun getState(): KidsModeState = KidsModeState.FINISH

    override fun startScreen() {}
}
