// Stand-in for the metadata version of a compiled Kotlin class header (kotlin-reflect's
// JvmMetadataVersion), printed as its dotted numbers.
package versions

class HeaderVersion(vararg val numbers: Int) {
    override fun toString(): String = numbers.joinToString(".")
}
