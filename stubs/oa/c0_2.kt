// Stand-in for the reflection library's package fragment descriptor implementation.
package oa

interface c0_2 {
    /** The package name. */
    val i: Any?

    /** The module. */
    fun g_3(): Any?
}
