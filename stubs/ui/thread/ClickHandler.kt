// Stand-in for the coroutine library's Android handler dispatcher, merged into the program under
// another name: runs dispatched blocks on the handler's thread, at once when asked to and already
// on that thread.
package ui.thread

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

class ClickHandler(
    @JvmField val handler: Handler,
    @JvmField val invokeImmediately: Boolean,
) : CoroutineDispatcher() {
    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}
