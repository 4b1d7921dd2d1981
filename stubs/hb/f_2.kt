// Stand-in for the reflection library's NameResolver of compiled metadata.
package hb

interface f_2 {
    fun getString(index: Int): String

    /** The qualified class name at [qnameIndex], "a/b/C.D". */
    fun i(qnameIndex: Int): String

    /** Whether the name at [index] is a local class. */
    fun m(index: Int): Boolean
}
