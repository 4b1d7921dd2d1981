package types

import annotations.Annotations
import annotations.NoAnnotations
import sorting.KotlinType
import sorting.TypeProjection

/** A type captured from a projection. */
class CapturedType(
    val projection: TypeProjection,
    private val constructor: CapturedConstructor,
    val isMarkedNullable: Boolean,
    val attributes: TypeAttributes,
) : SimpleType {
    override val annotations: Annotations get() = NoAnnotations.EMPTY

    override fun typeArguments(): List<TypeProjection> = emptyList()

    override fun typeConstructor(): KotlinType.Constructor = constructor
}
