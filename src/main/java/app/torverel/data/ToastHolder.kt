package app.torverel.data

import android.content.Context
import android.widget.Toast

/**
 * The toast shown last from [context], so that a new one replaces it instead of queueing behind
 * it.
 */
class ToastHolder(@JvmField val context: Context) {
    @JvmField
    var toast: Toast? = null
}
