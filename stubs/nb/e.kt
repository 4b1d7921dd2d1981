// Stand-in for the reflection library's descriptor utilities.
package nb

object e {
    /** Whether the descriptor is a companion object. */
    @JvmStatic
    fun l(descriptor: Any?): Boolean = descriptor is oa.z_2 && descriptor.r()
}
