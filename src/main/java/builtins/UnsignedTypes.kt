package builtins

import types.KotlinTypeRef

/** Tells the unsigned integer types apart. */
object UnsignedTypes {
    private val NAMES = setOf("kotlin.UByte", "kotlin.UShort", "kotlin.UInt", "kotlin.ULong")

    @JvmStatic
    fun isUnsigned(type: KotlinTypeRef): Boolean = type.classFqName in NAMES
}
