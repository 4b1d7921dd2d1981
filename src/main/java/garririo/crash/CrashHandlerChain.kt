/*
 * Acts as an uncaught-exception handler that lets each listed CrashHandler react to a crash. It
 * then passes the crash on to the previous default handler and kills the process.
 */
package garririo.crash

import android.os.Build
import android.os.Process
import android.util.Log
import app.kidsmode.util.KidsModeUtils
import errorhandling.CrashHandler

class CrashHandlerChain(
    val handlers: ArrayList<CrashHandler>,
    // Thread.getDefaultUncaughtExceptionHandler() is null when no handler was set before.
    val defaultHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        KidsModeUtils.logWarning("b", "Thread : $t, Throwable : ${e.message}")

        val logMsg = "uncaughtException : ${e.message}"
        if (Build.TYPE == "eng") {
            Log.e("KidsLog:" + "b", logMsg.toString())
        }

        for (handler in handlers) {
            // Each handler runs in its own runCatching, so a throwing handler is logged and the
            // rest still run; onFinish is skipped when handleUncaught throws.
            runCatching {
                handler.handleUncaught(t, e)
                handler.onFinish()
            }.onFailure {
                KidsModeUtils.logWarning("b", "Failed to handleException : ${it.message}")
            }
        }
        defaultHandler?.uncaughtException(t, e)
        Process.killProcess(Process.myPid())
    }

}
