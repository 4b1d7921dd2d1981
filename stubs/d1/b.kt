// Stand-in for the reflection library's graph walk: the neighbours of a node.
package d1

interface b {
    fun c(o: Any?): Iterable<Any?>
}
