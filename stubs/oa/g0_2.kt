// Stand-in for the reflection library's property accessor descriptor.
package oa

interface g0_2 : la.u_2 {
    /** The property. */
    fun I0(): Any?
}
