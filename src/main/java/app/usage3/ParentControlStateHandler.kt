package app.usage3

import app.kidsmode.util.KidsModeUtils
import app.screen.KidsModeState
import app.screen.ScreenController
import reminder.ScreenEvent

/**
 * Controller for PARENT_CONTROL: while a parent manages the device, play time is neither counted
 * nor limited, so events are only logged. [kind] is the caller's role number.
 */
class ParentControlStateHandler(private val kind: Int) : ScreenController {
    private val allowedStates = hashSetOf(
        KidsModeState.READY,
        KidsModeState.KIDS_HOME,
        KidsModeState.SLEEP_SCREEN,
        KidsModeState.BED_TIME,
        KidsModeState.LOCK_SCREEN,
        KidsModeState.FINISH,
    )

    override fun getAllowedStates(): HashSet<KidsModeState> = allowedStates

    override fun onScreenEvent(event: ScreenEvent) {
        KidsModeUtils.logInfo("ParentControlState", "$event ignored while the parent controls")
    }

    override fun returnToHome() {}

    override fun getState(): KidsModeState = KidsModeState.PARENT_CONTROL

    override fun startScreen() {}
}
