// Stand-in for the reflection library's list helper, merged into the program under another name.
package collections

object ListCompat {
    /** The list with its spare capacity dropped: empty, one element, or a copy. */
    @JvmStatic
    fun <T> compact(list: List<T>): List<T> = when (list.size) {
        0 -> emptyList()
        1 -> listOf(list[0])
        else -> ArrayList(list)
    }
}
