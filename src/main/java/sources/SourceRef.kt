package sources

/** Where a read annotation came from; NO_SOURCE when that is unknown. */
open class SourceRef {
    companion object {
        @JvmField
        val NO_SOURCE = SourceRef()
    }
}
