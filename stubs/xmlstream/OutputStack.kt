// Stand-in for the XML serializer's stack of the elements being written (simple-xml's OutputStack):
// nodes holds the same elements for a quick look-up.
package xmlstream

class OutputStack : ArrayList<Any?>() {
    @JvmField
    val nodes: MutableSet<Any?> = HashSet()

    fun top(): Any? = if (isEmpty()) null else get(size - 1)

    fun push(node: Any?) {
        add(node)
        nodes.add(node)
    }
}
