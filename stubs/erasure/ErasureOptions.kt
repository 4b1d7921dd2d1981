// Stand-in for the reflection library's upper-bound erasure options (TypeParameterErasureOptions).
package erasure

class ErasureOptions(@JvmField val leaveNonTypeParameterTypes: Boolean = false, @JvmField val intersectUpperBounds: Boolean = false)
