package constants

import module.ModuleDescriptor

/** Wraps a plain value as a constant, or null when no constant kind holds it. */
object ConstantFactory {
    @JvmStatic
    fun create(value: Any?, module: ModuleDescriptor): ConstantValue? = when (value) {
        is Byte -> ByteConstant(value)
        is Short -> ShortConstant(value)
        is Int -> IntConstant(value)
        is Long -> LongConstant(value)
        is Boolean, is Char, is Float, is Double, is String -> ConstantValue(value)
        else -> null
    }
}
