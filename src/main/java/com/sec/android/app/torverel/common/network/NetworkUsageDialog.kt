/*
 * Shows a bottom-aligned dialog asking to allow data use as soon as the activity is created, with
 * the app's localized name in the message. The allow button passes 0 and the deny button and
 * cancelling pass 1 to listeners that each get this activity. onDestroy closes the dialog and
 * drops the reference so it does not outlive the activity.
 */
package com.sec.android.app.torverel.common.network

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.Gravity

import com.sec.android.app.torverel.R
import ui.dialog.NetworkUsageClickListener
import app.bitmap.LocaleUtils
import app.pin.ActivityCancelListener
import app.kidsmode.util.KidsModeUtils

class NetworkUsageDialog : Activity() {

    @JvmField
    var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        KidsModeUtils.logInfo("NetworkUsageDialog", "showDialog")
        dialog = AlertDialog.Builder(this).let {
            it.setMessage(
                this.getString(
                    R.string.allow_data_using,
                    LocaleUtils.getLocalizedString(R.string.app_name)
                )
            )
            it.setPositiveButton(getString(R.string.button_allow), NetworkUsageClickListener(this, 0))
            it.setNegativeButton(getString(R.string.button_deny), NetworkUsageClickListener(this, 1))
            it.setOnCancelListener(ActivityCancelListener(this, 1))
            it.create()
        }

        dialog?.apply {
            // Tapping outside cancels the dialog, which goes through the cancel listener set above
            // rather than either button.
            setCanceledOnTouchOutside(true)
            window?.setGravity(Gravity.BOTTOM)
            show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
        dialog = null
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
