// Stand-in for the coroutine library's limited-parallelism dispatcher, merged into the program
// under another name: the dispatcher it runs on and the queue of tasks its worker takes in turn.
package app.util.heap

import kotlinx.coroutines.CoroutineDispatcher
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class EventLoop(@JvmField val dispatcher: CoroutineDispatcher) : AbstractCoroutineContextElement(Key) {
    private val queue = ConcurrentLinkedQueue<Runnable>()

    /** Queues a task for the worker. */
    fun enqueue(task: Runnable) {
        queue.add(task)
    }

    /** The next queued task, or null when none is left. */
    fun dequeue(): Runnable? = queue.poll()

    companion object Key : CoroutineContext.Key<EventLoop>
}
