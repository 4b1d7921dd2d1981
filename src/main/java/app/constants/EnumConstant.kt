package app.constants

import app.names.QualifiedClassName
import app.names.SimpleName

/** A constant argument that names an enum entry of an enum class. */
data class EnumConstant(val enumClassId: QualifiedClassName, val enumEntryName: SimpleName)
