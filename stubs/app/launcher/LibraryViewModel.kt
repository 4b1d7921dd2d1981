// Stand-in for a library's view model that a deferred runnable (DeferredActionRunnable kind 19)
// restarts; nothing in the program creates one.
package app.launcher

import androidx.lifecycle.ViewModel

open class LibraryViewModel : ViewModel() {
    /** Starts the model's work again; with no work running there is nothing to restart. */
    open fun restart() {
    }
}
