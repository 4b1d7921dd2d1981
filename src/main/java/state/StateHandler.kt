package state

import app.screen.KidsModeState
import com.samsung.animationengine.xml.Events.Event

/** The handler of one kids mode state: the states it may move to, and its entry, exit and events. */
interface StateHandler {
    fun getAllowedStates(): HashSet<KidsModeState>

    fun onEnter()

    fun onExit()

    fun onEvent(event: Event)
}
