package app.pin

import android.app.Activity
import android.content.DialogInterface
import com.sec.android.app.torverel.common.network.NetworkUsageDialog
import ui.dialog.NetworkUsageClickListener

/**
 * A cancelled dialog (Back or an outside touch): kind 0 closes PinActivity without a result, kind
 * 1 answers NetworkUsageDialog's prompt as Deny does.
 */
class ActivityCancelListener(private val activity: Activity, private val kind: Int) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        when (kind) {
            0 -> {
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }
            else -> NetworkUsageClickListener(activity as NetworkUsageDialog, 1)
                .onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
        }
    }
}
