// Stand-in for the coroutine library's semaphore: permits that release hands back.
package sync

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

open class d(permits: Int) {
    private val available = AtomicInteger(permits)

    /** The segment that acquirers wait in, cleared when a waiter is cancelled. */
    @Volatile
    @JvmField
    var tail: Any? = null

    /** Releases one permit; the argument is the cancelled waiter's cause, unused here. */
    fun c(cause: Any?) {
        available.incrementAndGet()
    }

    companion object {
        @JvmField
        val g: AtomicReferenceFieldUpdater<d, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(d::class.java, Any::class.java, "tail")
    }
}
