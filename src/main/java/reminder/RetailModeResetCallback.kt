package reminder

import android.content.BroadcastReceiver
import android.content.Context
import app.kidsmode.util.KidsModeUtils
import app.torverel.util.AppUsage
import com.sec.android.app.torverel.common.utils.ActivityManagerUtils

/**
 * Ends a retail demo reset: once profiles have been made on the demo device, the app's data is
 * cleared so the next visitor starts from the first setup.
 */
class RetailModeResetCallback(val receiver: BroadcastReceiver, val context: Context) : AppUsage {

    override fun onUserInfoChanged(value: Int) {
        KidsModeUtils.logInfo("RetailModeResetReceiver", "user count : $value")
        if (value > 0) {
            ActivityManagerUtils.getInstance().clearApplicationUserData()
        }
    }

    override fun onDismiss() {
        KidsModeUtils.logInfo("RetailModeResetReceiver", "no current user, nothing to reset")
    }
}
