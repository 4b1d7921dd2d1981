package executor

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Runs background tasks one after another on a thread of their own. */
object TaskExecutor {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { Thread(it, "TaskExecutor") }

    @JvmStatic
    fun instance(): ExecutorService = executor
}
