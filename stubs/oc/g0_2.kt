// Stand-in for the coroutine library's delayed task: a heap entry ordered by its due time.
package oc

abstract class g0_2(@JvmField val nanoTime: Long) : Runnable, Comparable<g0_2> {
    /** The heap that holds this entry, null once removed. */
    private var heap: h0? = null

    /** The entry's slot in its heap, -1 when it is in none. */
    @JvmField
    var e: Int = -1

    /** Links the entry to [heap], or unlinks it with null. */
    fun c(heap: h0?) {
        this.heap = heap
    }

    override fun compareTo(other: g0_2): Int = nanoTime.compareTo(other.nanoTime)
}
