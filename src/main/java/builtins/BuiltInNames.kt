package builtins

import names.FqName

/** Qualified names of the built-in annotations of function types. */
object BuiltInNames {
    @JvmField
    val EXTENSION_FUNCTION_TYPE = FqName("kotlin.ExtensionFunctionType")

    @JvmField
    val CONTEXT_FUNCTION_TYPE_PARAMS = FqName("kotlin.ContextFunctionTypeParams")

    @JvmField
    val PARAMETER_NAME = FqName("kotlin.ParameterName")
}
