package sorting

import annotations.Annotations
import descriptors.ClassifierDescriptor

/** A type of the metadata model: its annotations, its arguments and what it is made from. */
interface KotlinType {
    val annotations: Annotations

    fun typeArguments(): List<TypeProjection>

    fun typeConstructor(): Constructor

    /** What a type is made from: a class or type parameter, or nothing for a captured type. */
    interface Constructor {
        fun declarationDescriptor(): ClassifierDescriptor?
    }
}
