/*
 * Runs one of five jobs chosen by kind, so one Runnable type serves several posting sites; target
 * and payload are cast to what that kind expects. Kind 0 runs a worker task under an optional
 * strict-mode policy and logs failures. Kind 1 shows a bitmap only if the view still belongs to
 * the request. Kinds 2 and 3 pass a value to a StateListener, and any other kind drains an event
 * loop. The secondary constructor takes kind from flag and the runnable as payload.
 */
package tasks

import android.graphics.Bitmap
import android.os.StrictMode
import android.util.Log
import android.widget.ImageView
import app.bitmap.ImageRequest
import app.util.heap.EventLoop
import com.sec.android.app.torverel.R.id as ViewIds
import context.HandlerContext
import coroutines.AppDispatchers
import concurrency.CoroutineUtils
import kotlinx.coroutines.CoroutineDispatcher
import com.sec.android.app.torverel.parentalcontrol.apps.ui.StateListener
import ui.thread.ThreadEvent

class RunnableTask(
    val kind: Int,
    var payload: Any?,
    val target: Any
) : Runnable {

    constructor(
        target: Any,
        runnable: Runnable,
        flag: Int
    ) : this(kind = flag, payload = runnable, target = target)

    override fun run() {
        when (kind) {

            0 -> {
                val prio = target as ExecutorThreadFactory

                // The policy is set on the current thread and persists after payload returns; any
                // later network access on that thread crashes the process.
                if (prio.strictMode) {
                    StrictMode.setThreadPolicy(
                        StrictMode.ThreadPolicy.Builder()
                            .detectNetwork()
                            .penaltyDeath()
                            .build()
                    )
                }

                // Throwables are caught so the worker thread survives. They are logged only when
                // the tag allows level 6, Log.ERROR.
                try {
                    (payload as Runnable).run()
                } catch (t: Throwable) {
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e(
                            "GlideExecutor",
                            "Request threw uncaught throwable",
                            t
                        )
                    }
                }
            }

            1 -> {
                val request = target as ImageRequest

                // Only show the bitmap if the view is still tagged with this request's key
                val key = request.key
                val view = request.view

                // A reused view carries a different tag, so a stale bitmap is dropped. If view is
                // null, only a null key passes, and the null check below then stops it.
                if (key == view?.getTag(ViewIds.app_icon)) {
                    val bitmap = payload as Bitmap?

                    val imageView: ImageView? = request.view
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap)
                    }
                }
            }

            2 -> {
                (target as StateListener)
                    .onChanged(payload as AppDispatchers)
            }

            3 -> {
                (payload as StateListener)
                    .onChanged(target as ThreadEvent)
            }

            else -> {
                // Runs payload, then keeps pulling tasks from the loop until it is empty; a
                // failing task goes to CoroutineUtils.handleException and the loop continues.
                val eventLoop = target as EventLoop
                val dispatcher: CoroutineDispatcher =
                    eventLoop.dispatcher

                var count = 0

                while (true) {

                    try {
                        (payload as Runnable).run()
                    } catch (t: Throwable) {
                        CoroutineUtils.handleException(
                            t,
                            HandlerContext.DEFAULT
                        )
                    }

                    val next = eventLoop.dequeue() ?: break

                    // Payload now holds the task still to run, so a redispatched instance resumes
                    // with it.
                    payload = next

                    // After 16 tasks, hand the rest back to the dispatcher if it wants to dispatch
                    if (
                        ++count < 16 ||
                        !dispatcher.isDispatchNeeded(eventLoop)
                    ) {
                        continue
                    }

                    // Example: tasks 1 to 16 run, task 17 is dequeued and count reaches 16. If the
                    // dispatcher wants a dispatch, this instance is handed over with task 17 as
                    // payload; otherwise the check repeats after every further task.
                    dispatcher.dispatch(eventLoop, this)
                    break
                }
            }
        }
    }
}
