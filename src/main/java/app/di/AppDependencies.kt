package app.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * What the view models and managers share instead of making their own: the dispatcher their
 * database and provider work runs on (the IO pool), and one application-wide scope on it whose
 * jobs outlive any screen and do not cancel each other when one fails.
 */
object AppDependencies {

    private val applicationScope: CoroutineScope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }

    @JvmStatic
    fun getDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    fun getDispatchers(): CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    fun dispatcher(): CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    fun dispatchers(): CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    fun ioDispatcher(): CoroutineDispatcher = Dispatchers.IO

    /** The context of the application-wide scope, for callers that build their own scope on it. */
    @JvmStatic
    fun coroutineContext(): CoroutineContext = applicationScope.coroutineContext

    @JvmStatic
    fun coroutineScope(): CoroutineScope = applicationScope

    @JvmStatic
    fun scope(): CoroutineScope = applicationScope
}
