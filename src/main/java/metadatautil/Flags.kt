package metadatautil

/** The bit flags packed in a metadata declaration's flags. */
object Flags {
    /** One flag: the bit at [offset]. */
    class BooleanFlag(private val offset: Int) {
        fun get(flags: Int): Boolean = (flags and (1 shl offset)) != 0
    }

    /** Set on a property declared `const`. */
    @JvmField
    val CONST_FLAG = BooleanFlag(11)
}
