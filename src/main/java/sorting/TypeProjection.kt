package sorting

/** A type argument. */
interface TypeProjection {
    fun type(): KotlinType

    /** The argument's variance; invariant unless it says otherwise. */
    fun projectionKind(): Variance = Variance.INVARIANT

    /** Whether the argument is `*`. */
    fun isStarProjection(): Boolean = false
}
