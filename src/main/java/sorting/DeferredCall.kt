package sorting

import errortypes.ErrorTypeRef

/**
 * A value computed on first use; kind is the lambda's id in the compiled form. Kind 2 is the error
 * type that upper-bound erasure falls back to.
 */
class DeferredCall(val kind: Int, val owner: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        2 -> ErrorTypeRef("Can't compute erased upper bound of type parameter")
        else -> null
    }
}
