package sorting

/** A type argument that is [type] itself. */
class TypeProjectionImpl(private val type: KotlinType) : TypeProjection {
    override fun type(): KotlinType = type
}
