package app.bitmap

import app.screen.KidsModeManager
import app.screen.KidsModeState

/** Puts the program's in-memory state back to its start, after its data was cleared. */
object AppStateHelper {
    @JvmStatic
    fun reset() {
        KidsModeManager.changeState(KidsModeState.READY)
    }
}
