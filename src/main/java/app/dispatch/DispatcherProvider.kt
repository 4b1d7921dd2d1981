package app.dispatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher that background loading runs on.
 */
object DispatcherProvider {
    @JvmStatic
    val dispatcher: CoroutineDispatcher = Dispatchers.Default
}
