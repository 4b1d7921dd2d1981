package app.constants

/** The value of a class constant: the class literal that it refers to. */
data class ClassReference(val literal: ClassLiteral)
