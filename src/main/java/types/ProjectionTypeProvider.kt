package types

import sorting.TypeProjection

/** Gives the type of a projection when a lazy type first needs it; [kind] names the caller. */
class ProjectionTypeProvider(val kind: Int, private val projection: TypeProjection) : () -> Any? {
    override fun invoke(): Any? = projection.type()
}
