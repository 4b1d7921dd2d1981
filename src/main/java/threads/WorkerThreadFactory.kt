package threads

import android.os.Process
import java.util.concurrent.ThreadFactory

/** Kind 1 makes background-priority threads named for the active-resource cleanup. */
class WorkerThreadFactory(val kind: Int) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread = Thread({
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        runnable.run()
    }, "torverel-active-resources")
}
