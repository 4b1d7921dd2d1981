package app.expression

import annotations.AnnotationDescriptor
import constants.ConstantValue

/** An annotation used as the value of another annotation's argument. */
class AnnotationValue(value: AnnotationDescriptor) : ConstantValue(value)
