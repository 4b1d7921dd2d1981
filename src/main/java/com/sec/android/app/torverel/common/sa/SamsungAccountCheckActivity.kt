/*
 * Shows a progress dialog, marks its component active, and 1500 ms later posts a deferred action
 * that receives this activity as its BooleanListener. The activity finishes with RESULT_OK or
 * RESULT_CANCELED, depending on the Boolean passed to onChanged or on the result code of an
 * activity started through resultLauncher. onDestroy undoes the setup: it marks the component
 * inactive, unregisters the launcher and dismisses the dialog.
 */
package com.sec.android.app.torverel.common.sa

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import app.actions.DeferredActionRunnable
import callbacks.BooleanListener
import com.sec.android.app.torverel.R
import app.bitmap.ActivityHelper

class SamsungAccountCheckActivity : AppCompatActivity(), BooleanListener {

    @JvmField
    var checkDialog: AlertDialog? = null

    @JvmField
    val resultLauncher =
        registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()) {
            // Only these two codes finish the activity; any other result code leaves it open.
            if (it?.resultCode == android.app.Activity.RESULT_OK) {
                this.setResult(android.app.Activity.RESULT_OK, Intent())
                this.finish()
            } else if (it?.resultCode == android.app.Activity.RESULT_CANCELED) {
                this.setResult(android.app.Activity.RESULT_CANCELED)
                this.finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        
        // Paired with the false call in onDestroy, so the component is marked active only while
        // this activity exists.
        ActivityHelper.setComponentActive(componentName, true)

        checkDialog = android.app.AlertDialog.Builder(this).let {
            it.create().apply {
                setTitle("Checking Samsung Account Info")
                // Tapping outside does not close the dialog; onDestroy dismisses it.
                setCanceledOnTouchOutside(false)
                
                val view = View.inflate(context, R.layout.dialog_sa_check, null)
                setView(view)
                
                show()
            }
        }

        // The dialog is already shown when this is posted, so it is visible while the delayed
        // action runs on the main thread.
        Handler(Looper.getMainLooper()).postDelayed(DeferredActionRunnable(16, this), 1500)
    }

    /**
     * True gives RESULT_OK with an empty Intent, the same as a RESULT_OK from resultLauncher.
     */
    override fun onChanged(result: Boolean) {
        if (result) {
            this.setResult(android.app.Activity.RESULT_OK, Intent())
            this.finish()
        } else {
            this.setResult(android.app.Activity.RESULT_CANCELED)
            this.finish()
        }
    }

    override fun onDestroy() {
        ActivityHelper.setComponentActive(componentName, false)
        this.resultLauncher.unregister()
        checkDialog?.dismiss()
        checkDialog = null
        super.onDestroy()
    }

    companion object {
        @JvmField
        val className = SamsungAccountCheckActivity::class.simpleName

        /** The log tag of the account check, its class name. */
        @JvmField
        val TAG = className
    }
}
