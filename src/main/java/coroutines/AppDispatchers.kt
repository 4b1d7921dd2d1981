package coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Runnable
import kotlinx.coroutines.SupervisorJob

/**
 * The program's background work: a dispatcher that runs on [dispatcher], and at the same time
 * the app-wide scope whose jobs run there and outlive any one screen.
 */
class AppDispatchers @JvmOverloads constructor(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : CoroutineDispatcher(), CoroutineScope {

    override val coroutineContext: CoroutineContext = SupervisorJob() + dispatcher

    override fun isDispatchNeeded(context: CoroutineContext): Boolean = dispatcher.isDispatchNeeded(context)

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        dispatcher.dispatch(context, block)
    }

    override fun toString(): String = "AppDispatchers($dispatcher)"

    companion object {
        /** For work that must not hold up the main thread. */
        @JvmStatic
        fun background(): CoroutineDispatcher = Dispatchers.IO
    }
}
