// Stand-in for the reflection library's compact list of type attributes, merged into the program under another name.
package sorting

class SortingList(val items: List<Any?>) : List<Any?> by items {
    companion object {
        @JvmField
        val EMPTY = SortingList(emptyList())
    }
}
