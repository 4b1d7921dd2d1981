// Stand-in for the reflection library's constant values of annotation arguments, merged into the program under other names.
package constants

import naming.ClassId
import naming.Name

/** A class literal argument, such as `Array<String>::class`: the class and its array dimensions. */
data class ClassLiteral(val classId: ClassId, val arrayDimensions: Int)

/** A class literal that names a real class. */
data class NormalClassValue(val value: ClassLiteral)

/** The constant that holds a class literal. */
data class ClassLiteralConstant(val value: NormalClassValue)

/** An enum entry argument. */
data class EnumValue(val enumClassId: ClassId, val entryName: Name)

/** An array argument with its element values and its array type. */
data class TypedArrayValue(val value: List<Any?>, val type: Any?)
