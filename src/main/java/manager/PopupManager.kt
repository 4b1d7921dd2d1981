package manager

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.bitmap.IntentHelper
import com.sec.android.app.torverel.R
import popup.PopupType
import usagedata.UsagePreferences

/** Builds the home's popups for the screen screenId, and holds the usage preferences. */
class PopupManager(val context: Context, val screenId: String) {
    val usagePreferences = UsagePreferences()

    class Popup(val alertDialog: AlertDialog)

    /** The button leads to the fix and then runs onAction; cancel only closes the popup. */
    fun createPopup(type: PopupType, onAction: () -> Unit): Popup {
        val dialog = AlertDialog.Builder(context)
            .setMessage(type.messageId)
            .setCancelable(false)
            .setPositiveButton(type.buttonId) { _, _ ->
                if (type == PopupType.APPEAR_ON_TOP_OFF_POPUP) {
                    IntentHelper.startActivitySafely(
                        context,
                        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
                onAction()
            }
            .setNegativeButton(R.string.header_button_cancel, null)
            .create()
        return Popup(dialog)
    }
}
