// Stand-in for Material's SnackbarManager.SnackbarRecord: the bar's callback, how long it shows
// (-2 indefinite, -1 short, 0 long, else milliseconds) and whether its timeout is paused.
package y1

import java.lang.ref.WeakReference

class SharedStateRunnable(@JvmField var duration: Int, callback: StateCallback) {
    @JvmField
    val callback: WeakReference<StateCallback> = WeakReference(callback)

    @JvmField
    var paused: Boolean = false
}
