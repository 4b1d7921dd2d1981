package app.bitmap

import android.os.Process

object ProcessHelper {
    /** Ends the app's process, so that the next start begins from a clean state. */
    @JvmStatic
    fun terminate() {
        Process.killProcess(Process.myPid())
    }
}
