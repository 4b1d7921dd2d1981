// Stand-in for the reflection library's type constructor that can refine its supertypes.
package sorting

interface TypeConstructor {
    /** Refines the constructor for the current module; null when nothing changes. */
    fun refine(): TypeConstructor?
}
