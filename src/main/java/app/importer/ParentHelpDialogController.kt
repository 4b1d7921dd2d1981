/*
 * Registers an activity-result launcher when constructed and shows a non-cancelable help dialog on
 * request. AndroidX requires registerForActivityResult to run before the activity is started, so
 * the controller must be created early. The dialog is reused across calls, and the latest text is
 * kept in message.
 */
package app.importer

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.creations.detail.ActionCallback
import app.ui.callbacks.DialogDismissListener
import com.sec.android.app.torverel.R

class ParentHelpDialogController(val activity: AppCompatActivity) {
    val launcher: ActivityResultLauncher<Intent> = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), ActionCallback(9, this) as ActivityResultCallback<ActivityResult>
        )

    var dialog: AlertDialog? = null
    var message: String? = null
    var callback: ChangeWallpaperFragment? = null

    fun showParentHelpDialog(message: String) {
        this.message = message
        // The dialog is built once. Later calls update message and the text the dialog shows.
        if (dialog == null) {
            dialog = AlertDialog.Builder(activity).setTitle(R.string.parent_can_help_title).setMessage(message).setPositiveButton(
                    R.string.header_button_ok, DialogDismissListener(11)
                ).setCancelable(false).create()
        }
        dialog?.setMessage(message)
        // The dialog is shown only if it is not already visible, so repeated calls replace the
        // text instead of showing it twice.
        dialog?.takeUnless { it.isShowing }?.show()
    }
}
