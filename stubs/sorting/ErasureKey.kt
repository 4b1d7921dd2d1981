// Stand-in for the reflection library's upper-bound erasure cache key (DataToEraseUpperBound).
package sorting

import descriptors.TypeParam
import erasure.ErasureAttributes

data class ErasureKey(val typeParameter: TypeParam, val typeAttr: ErasureAttributes)
