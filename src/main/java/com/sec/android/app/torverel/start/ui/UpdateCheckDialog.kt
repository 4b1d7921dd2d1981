/*
 * Shows only an update prompt at the bottom of the screen, with a close button and an update
 * button whose clicks go to DialogClickListener with codes 0 and 1.
 */
package com.sec.android.app.torverel.start.ui

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.Gravity
import com.sec.android.app.torverel.R
import velvevio.DialogClickListener
import app.bitmap.LocaleUtils

class UpdateCheckDialog : Activity() {

    private var alertDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        alertDialog = AlertDialog.Builder(this)
            .setTitle(LocaleUtils.resolveStringId(R.string.update_kids_mode))
            .setMessage(getString(R.string.message_update_kids_mode))
            .setNegativeButton(getString(R.string.button_close_app), DialogClickListener(this, 0))
            .setPositiveButton(getString(R.string.update_button_kids_mode), DialogClickListener(this, 1))
            .create()

        alertDialog?.apply {
            // Not cancelable, so back or an outside touch cannot close it; only the two buttons
            // can.
            setCancelable(false)

            window?.setGravity(Gravity.BOTTOM)
            show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Dismissing here keeps the dialog from outliving the activity's window.
        alertDialog?.dismiss()
        alertDialog = null
    }

    companion object {
        @JvmField
        val defaultCode: Int = 0
    }
}
