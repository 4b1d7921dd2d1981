/*
 * Shows a blocking dialog after a database error and ends the app's process once the screen goes
 * away. onCreate reads the error type from the intent, picks an update or a reset dialog, and
 * gives every button a DbExceptionClickListener with its own code. Any exit runs onDestroy, which
 * calls finishAffinity, which kills the process.
 */
package com.sec.android.app.torverel.exceptionhandler.ui

import android.os.Bundle
import android.os.Process
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.bitmap.HomeScreenUtils
import app.bitmap.LocaleUtils
import app.exception.DbExceptionClickListener
import app.exception.KidsModeAction
import app.kidsmode.util.KidsModeUtils
import app.prefs.DeviceInfo
import com.bumptech.glide.c
import com.bumptech.glide.d
import com.sec.android.app.torverel.R

class DBExceptionHandlingActivity : FragmentActivity() {

    var errorType : String? = null

    /**
     * Kills the app's own process after finishing the task's activities, so no part of the app
     * keeps running after the database error.
     */
    override fun finishAffinity() {
        KidsModeUtils.logInfo("DBExceptionHandlingActivity", "finishAffinity")
        super.finishAffinity()
        Process.killProcess(Process.myPid())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Per the exception message, when this package is the resolved home activity the crash is
        // used to roll back to the previous launcher instead of showing a dialog.
        if ("com.sec.android.app.torverel" == HomeScreenUtils.resolveHomeActivity(this)?.activityInfo?.packageName) {
            val clickUrl = DeviceInfo.storeUri
            c.q(d.E().appContext)
            throw RuntimeException("Playtime Home already set as default launcher, so it is hard to handle current DBException.\n" +
                    "Therefore, throw exception to rollback to previous Launcher.")
        }

        errorType = intent?.getStringExtra("error_type")
        val dialogBuilder = AlertDialog.Builder(this)
        // Only a "downgrade" error for which c.M() returns true gets the update dialog; a null or
        // any other error type gets the reset dialog.
        val action = if ("downgrade" == errorType && c.M())
            KidsModeAction.UPGRADE
        else
            KidsModeAction.RESET

        when (action) {
            KidsModeAction.UPGRADE -> {
                dialogBuilder.setTitle(LocaleUtils.getLocalizedString(R.string.update_kids_mode))
                dialogBuilder.setMessage(R.string.message_update_kids_mode)
                dialogBuilder.setPositiveButton(R.string.update_button_kids_mode, DbExceptionClickListener(this, 0))
            }
            KidsModeAction.RESET -> {
                dialogBuilder.setTitle(LocaleUtils.getLocalizedString(R.string.reset_kids_mode))
                dialogBuilder.setMessage(LocaleUtils.getLocalizedString(R.string.message_reset_kids_mode))
                dialogBuilder.setPositiveButton(R.string.settings_reset_button, DbExceptionClickListener(this, 1))
            }
        }

        // Codes 0, 1 and 2 tell the shared listener which button was pressed: update, reset or
        // close.
        dialogBuilder.setNegativeButton(R.string.button_close_app, DbExceptionClickListener(this, 2))
        // Not cancelable, so back or an outside tap cannot dismiss the dialog without a choice.
        dialogBuilder.setCancelable(false)
        dialogBuilder.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        finishAffinity()
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
