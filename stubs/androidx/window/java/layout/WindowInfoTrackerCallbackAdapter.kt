// Stand-in for androidx.window's window-java artifact (not served here): hands the window layout
// flow of WindowInfoTracker to callback listeners.
package androidx.window.java.layout

import android.app.Activity
import androidx.core.util.Consumer
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class WindowInfoTrackerCallbackAdapter(private val tracker: WindowInfoTracker) {
    private val lock = ReentrantLock()
    private val consumerToJob = HashMap<Consumer<WindowLayoutInfo>, Job>()

    /** Starts handing each layout of activity's window to consumer on executor; once per consumer. */
    fun addWindowLayoutInfoListener(activity: Activity, executor: Executor, consumer: Consumer<WindowLayoutInfo>) {
        lock.withLock {
            if (consumerToJob[consumer] == null) {
                val scope = CoroutineScope(executor.asCoroutineDispatcher())
                consumerToJob[consumer] = scope.launch {
                    tracker.windowLayoutInfo(activity).collect { consumer.accept(it) }
                }
            }
        }
    }

    fun removeWindowLayoutInfoListener(consumer: Consumer<WindowLayoutInfo>) {
        lock.withLock {
            consumerToJob.remove(consumer)?.cancel()
        }
    }
}
