/*
 * One dialog click listener in which type chooses the action and fixes what target must be: a
 * ResetConfirmDialog, a Context, a ResultListener, a String, a Runnable, HomeActivityLaunchers or
 * a MessageDialog. A mismatched pair throws ClassCastException only when the button is clicked.
 * Types 2 to 5 and the default close the dialog themselves.
 */
package app.ui.callbacks

import analytics.AnalyticsHelper
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import app.bitmap.BitmapCache
import app.kidsmode.util.KidsModeUtils
import app.limit.ResultListener
import apps.ui.HomeActivityLaunchers
import app.kids.ui.MessageDialog
import prefs.PreferenceStore

class DialogActionListener(val type: Int, val target: Any?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                val resetDialog = target as ResetConfirmDialog
                KidsModeUtils.logInfo("p", "Reset kids home")
                KidsModeUtils.toggleLauncherComponents(resetDialog.context, false)
                KidsModeUtils.setComponentsEnabled(resetDialog.context, false)
                com.bumptech.glide.c.R(resetDialog.context)
                // Only the bottom-gravity case broadcasts the reset; any other case just clears
                // the bitmap cache.
                if (resetDialog.isGravityBottom) {
                    val callback = resetDialog.onConfirm
                    if (callback != null) {
                        // sendResetBroadcast runs only when onConfirm is set, but the mode-change
                        // broadcast below is sent in this branch either way.
                        KidsModeUtils.sendResetBroadcast(resetDialog.context, true, callback)
                    }
                    KidsModeUtils.logInfo("e0", "sendBroadcastToResetKidsMode : reset kids mode")
                    val intent = Intent().apply {
                        setAction("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE")
                        putExtra("kidsmode", "end")
                        putExtra("reset", true)
                    }
                    // Only receivers that hold the named permission get this broadcast.
                    resetDialog.context.sendBroadcast(intent, "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION")
                } else {
                    BitmapCache.clear()
                }
            }
            1 -> {
                val context = target as Context
                // The intent names the package and class directly, so no intent filter is matched.
                context.startActivity(Intent().setClassName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.settings.ui.LockTypeActivity"))
            }
            2 -> {
                (target as ResultListener?)?.onDismiss()
                dialog.dismiss()
            }
            3 -> {
                AnalyticsHelper.insertLogWithDefaults(12, target as String, "event2524", null)
                dialog.dismiss()
            }
            4 -> {
                val onResult = target as Runnable?
                dialog.dismiss()
                // Runs after dismiss, so the dialog is already closing when the callback starts; a
                // null target just dismisses.
                onResult?.run()
            }
            5 -> {
                val launchers = target as HomeActivityLaunchers
                dialog.dismiss()
                // Dismisses first, then launches with input 6.
                launchers.intentLauncher.launch(6)
            }
            else -> {
                val messageDialog = target as MessageDialog
                // Saved as the string "true", not a boolean, so it has to be read back as a
                // string.
                PreferenceStore.putString(messageDialog.context, "IS_DISCLAIMER_DIALOG_SHOW", "true")
                dialog.dismiss()
            }
        }
    }
}
