package app.usage3

import app.kidsmode.util.KidsModeUtils
import app.screen.KidsModeState
import app.screen.ScreenController
import reminder.ScreenEvent

/**
 * Controller for QUICK_PARENT_CONTROL, the parent's short visit from a limit screen: events are
 * only logged until the parent leaves for the home, a limit screen or the end of kids mode.
 */
class QuickParentalControlStateHandler(private val kind: Int) : ScreenController {
    private val allowedStates = hashSetOf(
        KidsModeState.READY,
        KidsModeState.KIDS_HOME,
        KidsModeState.SLEEP_SCREEN,
        KidsModeState.BED_TIME,
        KidsModeState.FINISH,
    )

    override fun getAllowedStates(): HashSet<KidsModeState> = allowedStates

    override fun onScreenEvent(event: ScreenEvent) {
        KidsModeUtils.logInfo("QuickParentControlState", "$event ignored while the parent controls")
    }

    override fun returnToHome() {}

    override fun getState(): KidsModeState = KidsModeState.QUICK_PARENT_CONTROL

    override fun startScreen() {}
}
