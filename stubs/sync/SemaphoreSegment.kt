// Stand-in for the coroutine library's semaphore segment (private there) that createSegment builds.
package sync

class SemaphoreSegment(id: Long, @JvmField val prev: SemaphoreSegment?, @JvmField val pointers: Int) : c(id)
