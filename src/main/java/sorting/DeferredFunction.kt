package sorting

import app.usage3.UsageHandler
import descriptors.ClassSymbol

/**
 * A function computed per key and kept by a memoizing store; kind is the lambda's id in the compiled
 * form. Kind 3 erases a type parameter to its first upper bound that names a class, or to the
 * handler's default type when none does.
 */
class DeferredFunction(val kind: Int, val owner: Any?) : (Any?) -> Any? {
    override fun invoke(key: Any?): Any? = when (kind) {
        3 -> {
            val erasureKey = key as ErasureKey
            erasureKey.typeParameter.getUpperBounds().firstOrNull { it.constructorInfo().declaration() is ClassSymbol }
                ?: (owner as UsageHandler).getDefaultType(erasureKey.typeAttr)
        }
        else -> null
    }
}
