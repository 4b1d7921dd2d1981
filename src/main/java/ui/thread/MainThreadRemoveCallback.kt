/*
 * Used as a cancellation callback: for any cause, including null, it removes the task's pending
 * posts from the handler's queue.
 */
package ui.thread

import kotlin.jvm.internal.Lambda
import tasks.RunnableTask

class MainThreadRemoveCallback(
    val clickHandler: ClickHandler,
    val task: RunnableTask
) : Lambda<Unit>(1), (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        clickHandler.handler.removeCallbacks(task)
    }
}
