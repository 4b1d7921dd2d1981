/*
 * Handles a network-usage dialog button and picks its action from the mode given at construction,
 * ignoring which button index was clicked. Mode 0 initialises analytics, stores data_using_allowed
 * as true, starts the activity named by ActivityComponents.startActivity and closes the dialog;
 * any other mode only closes the dialog.
 */
package ui.dialog

import android.content.DialogInterface
import android.content.Intent
import analytics.AnalyticsHelper
import app.config.ActivityComponents
import com.sec.android.app.torverel.common.network.NetworkUsageDialog
import prefs.PreferenceStore

class NetworkUsageClickListener(val dialog: NetworkUsageDialog, val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (mode) {
            0 -> {
                val logTag = NetworkUsageDialog.INITIAL_STATE
                dialog.let { dialog ->
                    AnalyticsHelper.init(dialog.application)
                    PreferenceStore.putBoolean(dialog, "data_using_allowed", true)
                    val showSetupIntent = Intent()
                    showSetupIntent.component = ActivityComponents.startActivity
                    dialog.startActivity(showSetupIntent)
                    dialog.finish()
                }
            }
            else -> {
                val logTag = NetworkUsageDialog.INITIAL_STATE
                dialog.finish()
            }
        }
    }
}
