package types

import descriptors.TypeParameterDescriptor
import sorting.TypeProjection

/** A substitution of parameters by the arguments at the same index. */
class IndexedSubstitution(
    val parameters: Array<TypeParameterDescriptor>,
    val arguments: Array<TypeProjection>,
    val approximateContravariantCapturedTypes: Boolean,
) : TypeSubstitution
