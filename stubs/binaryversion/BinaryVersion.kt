// Stand-in for the reflection library's binary version of compiled metadata (BinaryVersion).
package binaryversion

open class BinaryVersion(vararg numbers: Int) {
    @JvmField
    val major: Int = numbers.getOrElse(0) { -1 }

    @JvmField
    val minor: Int = numbers.getOrElse(1) { -1 }

    @JvmField
    val patch: Int = numbers.getOrElse(2) { -1 }

    fun isAtLeast(major: Int, minor: Int, patch: Int): Boolean {
        if (this.major != major) return this.major > major
        if (this.minor != minor) return this.minor > minor
        return this.patch >= patch
    }

    override fun toString(): String = "$major.$minor.$patch"
}
