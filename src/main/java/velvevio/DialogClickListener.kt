package velvevio

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.bitmap.IntentHelper

/**
 * The buttons of the update prompt: kind 0 closes the prompt's activity, kind 1 opens the app's
 * store page to update it and then closes the activity.
 */
class DialogClickListener(val activity: Activity, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (kind == 1) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://ProductDetail/com.sec.android.app.torverel"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            IntentHelper.startActivitySafely(activity, intent)
        }
        dialog.dismiss()
        activity.finish()
    }
}
