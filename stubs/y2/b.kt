// Stand-in for a library's collection helper: the items as a list.
package y2

object b {
    @JvmStatic
    fun P(items: Iterable<Any?>): List<Any?> = items.toList()
}
