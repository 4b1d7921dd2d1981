package app.usage3

import android.content.Context
import app.kidsmode.util.KidsModeUtils
import app.screen.KidsModeState
import app.screen.ScreenController
import reminder.ScreenEvent
import reminder.ScreenOffEvent

/**
 * Controller for BED_TIME, while the bedtime screen shows: it closes the screen when bedtime is over.
 */
class BedtimeStateHandler : ScreenController {
    lateinit var screenNavigator: AppLauncher
    @get:JvmName("allowedStateSet")
    lateinit var allowedStates: HashSet<KidsModeState>
    lateinit var screenState: KidsModeState
    lateinit var timeLimitController: UsageLimitObserver

    override fun getAllowedStates(): HashSet<KidsModeState> = allowedStates

    override fun getState(): KidsModeState = screenState

    override fun onScreenEvent(event: ScreenEvent) {
        if (event is ScreenOffEvent) {
            KidsModeUtils.logWarning("e", "$event is expired")
            KidsModeUtils.sendCloseBedTimeBroadcast(screenNavigator.primary as Context)
        }
    }

    override fun returnToHome() {
        timeLimitController.cancelTimeEvents()
    }

    override fun startScreen() {
        timeLimitController.flushEvents()
    }
}
