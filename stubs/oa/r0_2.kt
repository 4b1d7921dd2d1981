// Stand-in for the reflection library's value parameter descriptor.
package oa

interface r0_2 {
    /** The vararg element type, null when the parameter is no vararg. */
    val n: Any?

    /** Whether the parameter declares a default value. */
    fun J0(): Boolean
}
