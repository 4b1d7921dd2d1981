package sync

import kotlin.jvm.internal.Lambda
import sync.c
import sync.d

/**
 * Cancellation callback that releases [semaphore]. With an [index] other than 0 the reference held
 * through [d.g] is cleared first.
 */
class CancelHandler(val semaphore: d, segment: c?, val index: Int) : Lambda<Unit>(1), (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        when (index) {
            // Index 0 only releases; any other index first clears the reference held through d.g,
            // then releases.
            0 -> semaphore.c(null)
            else -> {
                d.g.set(semaphore, null)
                semaphore.c(null)
            }
        }
    }
}
