package callbacks

import callback.Callback

/**
 * The callbacks used where a caller gives none; kind is the lambda's id in the compiled form. Kind 7
 * (a dialog button with no action) does nothing; the others give no value.
 */
class DefaultCallback(val kind: Int) : Callback, () -> Any? {
    override fun invoke(): Any? = when (kind) {
        7 -> Unit
        else -> null
    }
}
