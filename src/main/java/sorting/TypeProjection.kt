package sorting

/** A type argument. */
interface TypeProjection {
    fun type(): KotlinType
}
