package flow

import app.screen.KidsModeState
import timer.TimeEvent

/** The handler of one kids mode state: the states it may move to, and its start, stop and timers. */
interface FlowHandler {
    fun getAllowedStates(): HashSet<KidsModeState>

    fun getState(): KidsModeState

    fun isActive(): Boolean

    fun onStart()

    fun onStop()

    fun onTimeEvent(event: TimeEvent)
}
