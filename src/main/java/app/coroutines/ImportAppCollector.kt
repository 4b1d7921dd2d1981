package app.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Where the media and app import work after a restore runs: the I/O dispatcher. */
object ImportAppCollector {
    @JvmField
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
}
