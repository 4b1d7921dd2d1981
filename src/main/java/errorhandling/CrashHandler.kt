/*
 * Defines a base for handling uncaught throwables, with an optional finish hook, and two static
 * helpers: one runs a maintenance task and turns any failure into a logged warning instead of a
 * throw, the other logs and starts the home intent from the given context.
 */
package errorhandling

import app.maintenance.MaintenanceTask

abstract class CrashHandler {
    open fun onFinish() {}

    abstract fun handleUncaught(thread: Thread, throwable: Throwable)

    companion object {
        @JvmStatic
        fun runSafely(action: MaintenanceTask) {
            runCatching {
                action.run()
            }.onFailure { e ->
                app.logging.LogHelper.logWarning("Exception: ", e.message, "a")
            }
        }

        /** Another app crashed while TorveRel runs: the kid is brought back to TorveRel. */
        @JvmStatic
        fun handleCrash(context: android.content.Context, tag: String) {
            logging.Log2.logInfo(tag, "app crashed, back to TorveRel")
            context.startActivity(app.kidsmode.util.KidsModeUtils.createHomeIntent())
        }
    }
}
