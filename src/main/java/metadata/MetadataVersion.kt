package metadata

/** The version of the metadata format that a class was written with. */
class MetadataVersion(vararg val numbers: Int) {
    override fun toString(): String = numbers.joinToString(".")
}
