// Stand-in for kotlinx.coroutines' builders under the shrunk names the code calls: a(context) makes
// a CoroutineScope, j(scope, context, block, defaults) launches block (launch with its default mask).
package oc

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object w_2 {
    @JvmStatic
    fun a(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun j(scope: CoroutineScope, context: CoroutineContext?, block: Function2<*, *, *>, defaults: Int): Job {
        val launchContext = if (defaults and 1 != 0 || context == null) EmptyCoroutineContext else context
        return scope.launch(launchContext, block = block as suspend CoroutineScope.() -> Unit)
    }
}
