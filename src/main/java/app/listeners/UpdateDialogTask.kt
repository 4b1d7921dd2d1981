/*
 * Action 0 shows a confirm dialog; its title and message embed the app name with newlines replaced
 * by spaces. A new UpdateDialogTask with action 1 is passed to the dialog's confirm call. Any
 * other action hands a PackageActionTask with action 3, for a fixed package, to
 * SdkUtils.runIfAllowed.
 */
package app.listeners

import android.app.Activity
import app.bitmap.LocaleUtils
import app.diagnostics.SdkUtils
import app.kids.ui.MessageDialog
import app.text.KidsUtils
import app.usage3.AppLauncher
import com.sec.android.app.torverel.R

class UpdateDialogTask(
    private val host: AppLauncher,
    private val action: Int
) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                val dialog = MessageDialog(host.primary as Activity)
                val appName = (host.primary as Activity).getString(R.string.appname_samsung_kids)

                val processedName = KidsUtils.replaceNewlinesWithSpace(appName)

                // The message id goes through LocaleUtils.resolveStringId before lookup, so the
                // string used may differ from update_dialog_message. The title id is used as is.
                val title = dialog.context.getString(R.string.update_dialog_title, processedName)
                val message = dialog.context.getString(
                    LocaleUtils.resolveStringId(R.string.update_dialog_message),
                    processedName
                )

                dialog.showConfirm(
                    title,
                    KidsUtils.naturalizeKoreanText(message),
                    R.string.header_button_cancel,
                    R.string.install,
                    UpdateDialogTask(host, 1)
                )
            }
            else -> {
                SdkUtils.runIfAllowed(
                    PackageActionTask(host, "com.samsung.kidsplay", 3)
                )
            }
        }
    }
}
