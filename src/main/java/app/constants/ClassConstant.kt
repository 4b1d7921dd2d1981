package app.constants

/** A constant argument that holds a class reference. */
data class ClassConstant(val value: ClassReference)
