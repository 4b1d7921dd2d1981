package strings

/** Picks the variant of a string resource for this device; the base string where there is no other. */
object StringVariants {
    @JvmStatic
    fun resolve(id: Int): Int = id
}
