// Stand-in for the reflection library's constructor descriptor.
package oa

interface i_2 : la.u_2 {
    /** Whether it is the primary constructor. */
    val H: Boolean

    /** The class it constructs. */
    fun u(): z_2

    /** The class it belongs to. */
    fun g(): z_2
}
