// Stand-in for the reflection library's metadata version, merged into the program under an obfuscated name.
package jb

class f_2(val major: Int, val minor: Int, val patch: Int) {
    companion object {
        /** The version this build reads. */
        @JvmField
        val g = f_2(1, 9, 0)
    }
}
