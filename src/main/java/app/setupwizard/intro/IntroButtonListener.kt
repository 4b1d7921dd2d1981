/*
 * Handles the intro screen's buttons by kind: kind 0 only finishes the activity, while any other
 * kind logs the continue event, stores the icon checkbox choice in two preference stores and opens
 * the value page activity.
 */
package app.setupwizard.intro

import analytics.AnalyticsHelper
import android.content.Intent
import android.view.View
import app.bitmap.LocaleUtils
import com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.SetupWizardIntroActivity
import prefs.PreferenceStore

class IntroButtonListener(private val activity: SetupWizardIntroActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Returning here means nothing is logged or saved when kind 0 leaves the screen.
        if (kind == 0) {
            activity.finish()
            return
        }

        AnalyticsHelper.insertLogWithDefaults(12, "Page001", "event0002", null)
        AnalyticsHelper.putStatusPref(
            activity,
            "status9001",
            if (activity.iconCheckBox.isChecked) 1 else 0
        )
        PreferenceStore.setBoolean(activity, "enable_app_icon", activity.iconCheckBox.isChecked)

        // Only for the Brazil locale, the current time in milliseconds is stored as the date minor
        // data use was allowed.
        if (LocaleUtils.isBrazil) {
            PreferenceStore.setLong(
                System.currentTimeMillis(),
                activity,
                "minor_data_using_allowed_date"
            )
        }

        val intent = Intent().setClassName(
            "com.sec.android.app.torverel",
            "com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.ValuePageActivity"
        )
        activity.startActivity(intent)
    }
}
