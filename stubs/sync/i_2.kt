// Stand-in for the coroutine library's semaphore file class, whose static fields are read first.
package sync

object i_2 {
    /** The number of waiters a semaphore segment holds. */
    @JvmField
    val a: Int = 16
}
