// Stand-in for the reflection library's erasure type attributes (ErasureTypeAttributes).
package erasure

import descriptors.TypeParam
import sorting.TypeReference

open class ErasureAttributes(
    @JvmField val visitedParameters: Set<TypeParam>? = null,
    @JvmField val defaultType: TypeReference? = null,
)
