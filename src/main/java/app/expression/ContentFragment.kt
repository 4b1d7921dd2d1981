package app.expression

import annotations.AnnotationDescriptor
import names.AnnotationVisitor
import sorting.KotlinType

/**
 * A piece of an annotation's content as the metadata loader reads it: its values, their type, the
 * default of an argument, and a visit of one named argument.
 */
interface ContentFragment {
    fun isEmptyOrTrivial(): Boolean

    fun getType(): KotlinType

    fun getDefaultValue(descriptor: AnnotationDescriptor): AnnotationValue?

    fun getValues(): List<Any>

    fun visit(size: AnnotationDescriptor, desc: AnnotationVisitor)
}
