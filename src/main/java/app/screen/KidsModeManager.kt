package app.screen

import app.kidsmode.util.KidsModeUtils.logInfo
import app.kidsmode.util.KidsModeUtils.logWarning
import app.monitor.UsageHelper
import app.usage3.AppLauncher
import app.usage3.BedtimeStateHandler
import app.usage3.AppFacade
import app.usage3.ParentControlStateHandler
import app.usage3.QuickParentalControlStateHandler
import app.usage3.UsageLimitObserver
import app.util.KidsUtils
import app.viewer.ReminderViewers
import app.expression.SleepTimeScreenHandler
import reminder.ScreenEvent
import schedule.time.AllDaySchedule
import schedule.time.LimitScheduleProvider

/**
 * Single state machine for kids mode; it starts in READY and passes every screen event to the
 * current controller.
 */
object KidsModeManager {

    var currentState: ScreenController
    var initialState: ScreenController

    init {
        initialState = createState(KidsModeState.READY)
        currentState = initialState
    }

    /** The controller of the current state; its state is where kids mode is now. */
    val stateSource: ScreenController
        get() = currentState

    fun dispatch(event: ScreenEvent) {
        logWarning("g", "handle " + event)
        currentState.onScreenEvent(event)
    }

    fun isQuickParentControl(): Boolean {
        // Identity comparison is enough because each KidsModeState constant is a single instance.
        return currentState.getState() === KidsModeState.QUICK_PARENT_CONTROL
    }

    fun isSleepScreen(): Boolean {
        return currentState.getState() === KidsModeState.SLEEP_SCREEN
    }

    fun changeState(newState: KidsModeState) {
        // Re-entering the current state is a no-op, so the controller is not restarted.
        if (currentState.getState() === newState) {
            logInfo("g", "state is same. : " + newState)
            return
        }
        if (!currentState.getAllowedStates().contains(newState)) {
            logInfo("g", currentState.getState().toString() + " can't transit to " + newState)
            return
        }
        logWarning("g", "Kids mode state change : " + currentState.getState() + " -> " + newState)
        // Each transition builds a new controller, so no controller state survives leaving and
        // returning to a state.
        val newScreenController = createState(newState)
        initialState = currentState
        // The old controller exits before currentState switches; events dispatched during
        // startScreen reach the new controller.
        initialState.returnToHome()
        currentState = newScreenController
        newScreenController.startScreen()
    }

    fun createState(state: KidsModeState): ScreenController {
        // This when has no else, so a new KidsModeState value needs its own branch here.
        return when (state) {
            KidsModeState.READY -> AppFacade(9)
            KidsModeState.KIDS_HOME -> TorveRelStateHandler()
            KidsModeState.PARENT_CONTROL -> ParentControlStateHandler(9)
            KidsModeState.SLEEP_SCREEN -> {
                // Only the limit schedule is used here, while TorveRelStateHandler also uses
                // ScheduleProviderImpl.
                val scheduleProviders = listOf(LimitScheduleProvider(1))
                val timeLimitHandler = UsageHelper()
                val remainingTimeViewer = ReminderViewers.sharedInstance
                val screenNavigator = AppLauncher(4)
                val handler = SleepTimeScreenHandler()
                handler.timeLimitHandler = timeLimitHandler
                handler.remainingTimeViewer = remainingTimeViewer
                handler.screenNavigator = screenNavigator
                handler.allowedStates = HashSet(
                    listOf(
                        KidsModeState.READY,
                        KidsModeState.KIDS_HOME,
                        KidsModeState.PARENT_CONTROL,
                        KidsModeState.BED_TIME,
                        KidsModeState.LOCK_SCREEN,
                        KidsModeState.FINISH
                    )
                )
                handler.screenState = KidsModeState.SLEEP_SCREEN
                handler.timeLimitController = UsageLimitObserver(scheduleProviders, timeLimitHandler)
                handler.durationPolicy = KidsUtils(26)
                handler
            }
            KidsModeState.BED_TIME -> {
                // Bedtime uses an all-day schedule and sets no duration policy or reminder viewer.
                val scheduleProviders = listOf(AllDaySchedule())
                val timeLimitHandler = UsageHelper()
                val screenNavigator = AppLauncher(4)
                val handler = BedtimeStateHandler()
                handler.screenNavigator = screenNavigator
                handler.allowedStates = HashSet(
                    listOf(
                        KidsModeState.READY,
                        KidsModeState.KIDS_HOME,
                        KidsModeState.PARENT_CONTROL,
                        KidsModeState.SLEEP_SCREEN,
                        KidsModeState.LOCK_SCREEN,
                        KidsModeState.FINISH
                    )
                )
                handler.screenState = KidsModeState.BED_TIME
                handler.timeLimitController = UsageLimitObserver(scheduleProviders, timeLimitHandler)
                handler
            }
            KidsModeState.LOCK_SCREEN -> ScreenControllerImpl()
            KidsModeState.QUICK_PARENT_CONTROL -> QuickParentalControlStateHandler(9)
            KidsModeState.FINISH -> UsageLimitObserver(8)
        }
    }


}
