/*
 * Adapts the owner view model's isAllowed(String) check into a FunctionAdapter. Its equals and
 * hashCode both go through a freshly built bound reference, so equality follows the bound owner
 * and the referenced member rather than the adapter's identity.
 */
package apps.ui

import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl

class AllowedCheckFunction(
    @JvmField val owner: TorveRelViewModel
) : FunctionAdapter {

    override fun equals(other: Any?): Boolean {
        if (other is AllowedCheckFunction) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    // Bound reference to the owner's isAllowed(String) by name and JVM signature
    override fun getFunctionDelegate(): Function<*> {
        return FunctionReferenceImpl(
            1,
            owner,
            TorveRelViewModel::class.java,
            "isAllowed",
            "isAllowed(Ljava/lang/String;)Z",
            0
        )
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
