package sim

import android.content.Context
import android.content.Intent

object SimStateHandler {
    /** The SIM is gone: the consistency service checks the contacts that came from it. */
    @JvmStatic
    fun onSimRemoved(context: Context) {
        context.startForegroundService(
            Intent("com.sec.android.app.torverel.SIM_REMOVED").setPackage(context.packageName),
        )
    }
}
