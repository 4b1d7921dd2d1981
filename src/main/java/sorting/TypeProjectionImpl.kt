package sorting

/** A type argument that is [type] itself, with the given variance. */
class TypeProjectionImpl(private val type: KotlinType, private val kind: Variance = Variance.INVARIANT) : TypeProjection {
    override fun type(): KotlinType = type

    override fun projectionKind(): Variance = kind
}
