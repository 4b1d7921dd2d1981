package lists

/** A read-only view of a list. */
open class ListWrapper(private val list: List<*>) : AbstractList<Any?>() {
    override val size: Int get() = list.size

    override fun get(index: Int): Any? = list[index]
}
