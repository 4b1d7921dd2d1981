package app.actions

import android.os.Process

/**
 * Runs [target]; kind 5 first lowers the running thread to background priority, as the image
 * loader's worker threads run.
 */
class PriorityRunnable(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        if (kind == 5) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        }
        (target as Runnable).run()
    }
}
