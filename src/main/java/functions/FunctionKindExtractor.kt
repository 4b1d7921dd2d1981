package functions

import names.FqName

/** Finds the function kind and arity of a class of the kotlin package by its name. */
class FunctionKindExtractor(private val kinds: List<FunctionKind>) {
    class KindWithArity(val kind: FunctionKind, val arity: Int)

    fun kindFor(className: String, packageName: FqName): KindWithArity? {
        if (packageName.asString() != "kotlin") return null
        for (kind in kinds) {
            if (className.startsWith(kind.classNamePrefix)) {
                val arity = className.substring(kind.classNamePrefix.length).toIntOrNull() ?: continue
                return KindWithArity(kind, arity)
            }
        }
        return null
    }

    companion object {
        @JvmField
        val DEFAULT = FunctionKindExtractor(listOf(SuspendFunctionKind.INSTANCE, PlainFunctionKind.INSTANCE))
    }
}
