package dialog

import android.app.Activity
import android.app.AlertDialog
import app.creations.detail.ActionCallback
import app.dialog.PermissionUtilsKt
import com.sec.android.app.torverel.R

/** The permission dialogs the dashboard shows before it asks for permissions. */
object PermissionDialogs {
    /** Lists the permissions not granted yet. */
    @JvmStatic
    fun showPermissionDialog(activity: Activity, permissions: Array<String>, callback: ActionCallback?) {
        PermissionUtilsKt.showPermissionDialog(activity, permissions, callback)
    }

    /**
     * Asks to allow access to all files; confirming hands the request to listener. useCallback
     * tells the listener's request comes from the dialog's confirm button.
     */
    @JvmStatic
    fun showAllFileAccessDialog(activity: Activity, useCallback: Boolean, listener: PermissionDialogListener) {
        val appName = activity.getString(R.string.permission_all_file_access)
        val msg = activity.getString(R.string.permission_allow_guide, appName, activity.getString(R.string.app_name))
        AlertDialog.Builder(activity)
            .setMessage(msg)
            .setNegativeButton(R.string.header_button_cancel, null)
            .setPositiveButton(R.string.permission_setting_btn) { _, _ ->
                if (useCallback) {
                    listener.requestAllFilesAccess()
                }
            }.show()
    }
}
