// Stand-in for the main-thread handler of Material's transient bars (BaseTransientBottomBar),
// which the merged snackbar queue posts its show (0) and dismiss (1) messages to.
package y1

import android.os.Handler
import android.os.Looper

object SharedStateMessage {
    @JvmField
    val handler: Handler = Handler(Looper.getMainLooper())
}
