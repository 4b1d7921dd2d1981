package support

import app.usage3.SessionRegistry
import java.lang.ref.ReferenceQueue

/**
 * Kind 6: the cleanup loop of a resource registry; it waits for collected references and clears
 * them until the thread is interrupted.
 */
class TaskRunnable(val kind: Int, val owner: Any?) : Runnable {
    override fun run() {
        val registry = owner as SessionRegistry
        @Suppress("UNCHECKED_CAST")
        val queue = registry.third as ReferenceQueue<Any?>
        while (!Thread.currentThread().isInterrupted) {
            try {
                val reference = queue.remove() as engine.ResourceRef
                registry.cleanupReference(reference)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }
    }
}
