package concurrency

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.launch

/**
 * The coroutine starts that the program's compiled lambdas use: a lambda class (a suspend block of
 * CoroutineScope) launched in a scope, on the given context or the scope's own when it is null.
 * The last argument is the compiler's default-argument mask and changes nothing here.
 */
object CoroutineUtils {

    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: Any, mask: Int): Job {
        @Suppress("UNCHECKED_CAST")
        return scope.launch(context ?: EmptyCoroutineContext, block = block as suspend CoroutineScope.() -> Unit)
    }

    @JvmStatic
    fun startJob(scope: CoroutineScope, context: CoroutineContext?, block: Any, mask: Int): Job =
        launch(scope, context, block, mask)

    @JvmStatic
    fun scopeOf(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    @JvmStatic
    fun createScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    /** Hands an exception that no coroutine caught to the context's handler, else the thread's. */
    @OptIn(InternalCoroutinesApi::class)
    @JvmStatic
    fun handleException(exception: Throwable, context: CoroutineContext) {
        handleCoroutineException(context, exception)
    }
}
