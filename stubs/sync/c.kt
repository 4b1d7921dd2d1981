// Stand-in for the coroutine library's semaphore segment: a block of waiting acquirers.
package sync

open class c(@JvmField val id: Long)
