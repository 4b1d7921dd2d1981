// Stand-in for the reflection library's star projection (StarProjectionImpl) of a type parameter.
package sorting

import descriptors.TypeParam

class StarArgument(@JvmField val parameter: TypeParam) : TypeNode.Argument {
    /** A star stands for the parameter's first upper bound. */
    override fun getType(): TypeReference? = parameter.getUpperBounds().firstOrNull()
}
