package descriptors

/** Where a declaration comes from; NO_SOURCE when that is unknown. */
open class SourceElement {
    companion object {
        @JvmField
        val NO_SOURCE = SourceElement()

        @JvmField
        val NONE = NO_SOURCE
    }
}
