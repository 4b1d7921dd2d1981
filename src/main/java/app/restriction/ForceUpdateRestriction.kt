package app.restriction

import android.content.Context
import android.content.Intent

import app.kidsmode.util.KidsModeUtils

import com.sec.android.app.torverel.start.ui.StartActivity

import app.bitmap.IntentHelper
import app.bitmap.HomeScreenUtils

import app.device.CustomSourceProvider

/**
 * When forced is true, needForceUpdate is skipped. The custom source check applies either way.
 */
internal class ForceUpdateRestriction(val forced: Boolean) : Restriction() {

    /**
     * Determines whether a force-update is required.
     *
     * @param activity The current [StartActivity], used to access system services.
     * @return `true` if a force-update is pending; `false` otherwise.
     */
    override fun isActive(activity: StartActivity): Boolean {
        // Short-circuits, so needForceUpdate runs only when flush() returns false and forced is
        // false.
        return CustomSourceProvider.getCustomSource().source.flush() || (!forced && HomeScreenUtils.needForceUpdate(activity))
    }

    /**
     * Launches the UpdateCheckDialog activity. Logs the "ForceUpdate" event and starts the
     * dialog.
     *
     * @param context A [Context] used to launch the dialog.
     */
    override fun showMessage(context: Context) {
        KidsModeUtils.logInfo("c", "ForceUpdate")
        val intent = Intent()
        intent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.start.ui.UpdateCheckDialog")
        // FLAG_ACTIVITY_NEW_TASK is set because the context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        IntentHelper.startActivitySafely(context, intent)
    }
}
