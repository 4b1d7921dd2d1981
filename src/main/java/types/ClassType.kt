package types

import annotations.Annotations
import annotations.NoAnnotations
import descriptors.ClassDescriptor
import descriptors.ClassifierDescriptor
import sorting.KotlinType
import sorting.TypeProjection

/** A type made from a class, with its arguments and the annotations of its attributes. */
class ClassType(
    private val attributes: TypeAttributes,
    private val descriptor: ClassDescriptor,
    private val arguments: List<TypeProjection>,
) : SimpleType {
    override val annotations: Annotations
        get() = attributes.annotations ?: NoAnnotations.EMPTY

    override fun typeArguments(): List<TypeProjection> = arguments

    override fun typeConstructor(): KotlinType.Constructor = object : KotlinType.Constructor {
        override fun declarationDescriptor(): ClassifierDescriptor = descriptor
    }
}
