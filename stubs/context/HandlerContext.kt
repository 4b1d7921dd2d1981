// Stand-in for the coroutine library's empty context, merged into the program under another name:
// the context an uncaught task failure is reported in.
package context

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object HandlerContext {
    @JvmField
    val DEFAULT: CoroutineContext = EmptyCoroutineContext
}
