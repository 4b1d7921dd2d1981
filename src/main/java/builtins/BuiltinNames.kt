package builtins

import names.FqName

object BuiltinNames {
    /** The package of the built-in classes. */
    @JvmField
    val BASE_PACKAGE = FqName("kotlin")
}
