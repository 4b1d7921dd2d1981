/*
 * Routes the uncaught-exception and finish callbacks of a CrashHandler by an integer kind that is
 * fixed at construction. For kind 0, an uncaught throwable's stack trace text is written to the
 * diagmon log file and also reported as a custom event. Any other kind hands MaintenanceTask(1) to
 * CrashHandler.runSafely instead. Only kind 1 does anything in onFinish, where it relaunches the
 * start activity.
 */
package app.crash

import android.util.Log
import app.bitmap.DiagMonReporter
import app.diagnostics.SdkUtils
import app.kidsmode.util.KidsModeUtils
import app.maintenance.MaintenanceTask
import app.prefs.DeviceInfo
import android.net.Uri
import app.bitmap.IntentHelper
import com.bumptech.glide.d
import errorhandling.CrashHandler

class CrashReporter(@JvmField val kind: Int) : CrashHandler() {

    override fun handleUncaught(thread: Thread, e: Throwable) {
        when (kind) {
            0 -> {
                val diagmonDir = DiagMonReporter.diagmonDir
                val crashLog = Log.getStackTraceString(e)
                // An empty trace string skips both the file write and the event report.
                if (crashLog.length != 0) {
                    SdkUtils.writeTextToFile(DiagMonReporter.diagmonDir, DiagMonReporter.diagmonLogFile, crashLog, false)
                    DiagMonReporter.reportCustomEvent("fatal exception", crashLog)
                }
            }
            else -> CrashHandler.runSafely(MaintenanceTask(1))
        }
    }

    override fun onFinish() {
        when (kind) {
            1 -> {
                val uri: Uri = DeviceInfo.storeUri
                IntentHelper.startActivitySafely(d.E().appContext, KidsModeUtils.getStartActivityIntent(true))
            }
            else -> {}
        }
    }

    companion object {
        const val KIND_CRASH = 0
    }
}
