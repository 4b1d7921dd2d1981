// Stand-in for the language library's list builder: a list that is made read-only when built.
package k9

class c(initialCapacity: Int) : ArrayList<Any?>(initialCapacity) {
    /** Set once the list is built and may no longer change. */
    @JvmField
    var f: Boolean = false

    /** The number of elements. */
    val e: Int
        get() = size

    /** Throws when the list was already built. */
    fun v() {
        if (f) throw UnsupportedOperationException()
    }

    companion object {
        /** The empty built list. */
        @JvmField
        val g: c = c(0).also { it.f = true }
    }
}
