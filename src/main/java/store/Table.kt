package store

/** The type table of a metadata container: types by index. */
class Table(private val types: List<Any?>) {
    operator fun get(index: Int): Any? = types[index]
}
