package jvmmetadata

/** The version of the Kotlin metadata in a class file. */
data class JvmMetadataVersion(val major: Int, val minor: Int, val patch: Int) {
    fun isAtLeast(major: Int, minor: Int, patch: Int): Boolean {
        if (this.major != major) return this.major > major
        if (this.minor != minor) return this.minor > minor
        return this.patch >= patch
    }

    companion object {
        @JvmField
        val DEFAULT = JvmMetadataVersion(1, 8, 0)
    }
}
