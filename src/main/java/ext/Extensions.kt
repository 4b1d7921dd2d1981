package ext

import app.kidsmode.util.KidsModeUtils

object Extensions {
    /** Runs [action]; a failure is logged and does not stop the caller. */
    @JvmStatic
    fun runAction(action: Runnable) {
        try {
            action.run()
        } catch (e: RuntimeException) {
            KidsModeUtils.logWarning("Extensions", "action failed : ${e.message}")
        }
    }
}
