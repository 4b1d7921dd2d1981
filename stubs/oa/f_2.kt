// Stand-in for the reflection library's type alias descriptor.
package oa

interface f_2 {
    /** The visibility. */
    val j: Any?

    /** The declared type parameters. */
    fun m(): List<Any?>
}
