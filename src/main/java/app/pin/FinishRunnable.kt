package app.pin

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import app.torverel.util.AppUsage
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.utils.AppUtils
import com.sec.android.app.torverel.common.utils.SamsungKidsUtils
import com.sec.garririo.data.concrete.PreferencesHelper

/**
 * Ends the setup wizard once its default profile is saved (kind 1): the start opens again with the
 * profile chosen and goes on to the home. Setup's activities are closed so Back cannot return
 * to them. Before that, the intro's icon choice is applied as SetupWizardPinFragment.showTorveRel
 * does it (the toast on the main thread, as this runs off it).
 */
class FinishRunnable(private val kind: Int, private val activity: Activity) : AppUsage {
    override fun onUserInfoChanged(value: Int) {
        if (!activity.intent.getBooleanExtra("is_lock_type_changed", false) && PreferencesHelper.getBooleanPrefs(activity, "enable_app_icon")) {
            SamsungKidsUtils.enableAppIcon(activity, true)
            val resId = if (SamsungKidsUtils.isHomeScreenOnlyMode(activity)) R.string.settings_app_icon_added_to_home_screen
            else R.string.settings_app_icon_added_to_apps_screen
            val message = activity.getString(resId, activity.getString(AppUtils.getAppNameResId()))
            activity.runOnUiThread { Toast.makeText(activity.applicationContext, message, Toast.LENGTH_LONG).show() }
        } else if (!PreferencesHelper.getBooleanPrefs(activity, "enable_app_icon")) {
            SamsungKidsUtils.enableAppIcon(activity, false)
        }
        val intent = Intent(Intent.ACTION_MAIN)
        intent.setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.start.ui.StartActivity")
        intent.putExtra("profileChosen", true)
        activity.startActivity(intent)
        activity.finishAffinity()
    }

    override fun onDismiss() {
        activity.finish()
    }
}
