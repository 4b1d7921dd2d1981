// Stand-in for the reflection library's variance rules.
package sorting

object w0_2 {
    /** The variance of a projection [use] of a parameter declared [declared]: an invariant side gives way. */
    @JvmStatic
    fun b(declared: c1_2, use: c1_2): c1_2 = when {
        declared == c1_2.INVARIANT -> use
        use == c1_2.INVARIANT -> declared
        else -> declared
    }
}
