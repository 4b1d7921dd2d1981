package collections

object CollectionUtils2 {
    /** The size of [iterable] when it is a collection, else [default]: a capacity hint. */
    @JvmStatic
    fun collectionSizeOrDefault(iterable: Iterable<*>, default: Int): Int =
        if (iterable is Collection<*>) iterable.size else default
}
