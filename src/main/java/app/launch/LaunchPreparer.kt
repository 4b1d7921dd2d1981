package app.launch

import android.content.Context
import android.content.Intent
import app.torverel.role.DialerRole

/** What runs before an app is opened from a limit screen, once its permissions are granted. */
object LaunchPreparer {

    /** Closes the system dialogs and panels, so the app opens in front of the limit screen. */
    @JvmStatic
    fun prepare(context: Context) {
        context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    }

    /** The kids phone opens as the default dialer: the dialer role is handed to it first. */
    @JvmStatic
    fun prepareKidsPlatPhone(context: Context) {
        DialerRole().post(null)
        prepare(context)
    }
}
