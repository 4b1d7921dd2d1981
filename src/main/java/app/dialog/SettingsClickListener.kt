/*
 * Handles the positive button of the all-files-access dialog. It either defers to the callback, or
 * dismisses the dialog and shows a guide message naming the access and the app.
 */
package app.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import app.bitmap.LocaleUtils
import app.text.KidsUtils
import app.ui.callbacks.DialogDismissListener
import com.sec.android.app.torverel.R

class SettingsClickListener(val useCallback: Boolean, val callback: AppUsage?, val activity: Activity, val appName: String) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, i: Int) {
        if (useCallback) {
            callback?.openSettings()
            return
        }

        dialog?.dismiss()
        // This local shadows the appName property, which the next line reads as this.appName.
        val appName = LocaleUtils.getLocalizedString(R.string.app_name)
        val string = activity.getString(R.string.special_access_guide, *arrayOf<Any?>(this.appName, appName))
        val text = KidsUtils.naturalizeKoreanText(string)
        AlertDialog.Builder(activity).setTitle(R.string.could_not_open_setting).setMessage(text)
                .setPositiveButton(R.string.header_button_ok, DialogDismissListener(4)).show()
    }
}
