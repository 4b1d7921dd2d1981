package app.constants

import app.names.QualifiedClassName

/** A class literal argument such as `String::class`, by its class name. */
data class ClassLiteral(val classId: QualifiedClassName)
