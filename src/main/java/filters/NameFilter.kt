package filters

/** Picks the names a lookup is interested in. */
fun interface NameFilter {
    fun accept(name: Any?): Boolean
}
