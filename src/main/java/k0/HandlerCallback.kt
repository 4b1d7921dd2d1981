// Stand-in for the handler callback of Material's SnackbarManager: message 0 is a bar whose time
// is up, which is dismissed with event 2 (timeout). kind picks the role; 2 is the only one.
package k0

import android.os.Handler
import android.os.Message
import app.monitor.SharedStateHolder
import y1.SharedStateRunnable

class HandlerCallback(val kind: Int, private val holder: SharedStateHolder) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what != 0) return false
        holder.cancel(msg.obj as SharedStateRunnable, 2)
        return true
    }
}
