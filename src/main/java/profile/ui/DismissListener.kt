package profile.ui

import android.app.admin.DevicePolicyManager
import android.content.DialogInterface
import android.content.Intent
import app.creations.detail.CreationManageAdapter
import app.schedule.ui.ScreenTimeCustomizeAdapter
import app.ui.callbacks.LockTypeFragment

/**
 * A dismissed dialog. Kind 1: the screen-time goal picker; the rows are bound again, so a goal
 * that was not set shows its stored value. Kind 2: the screen-lock notice; the device's screen-lock
 * set-up opens. Kind 4: the delete confirmation is gone.
 */
class DismissListener(private val kind: Int, private val target: Any) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        when (kind) {
            1 -> (target as ScreenTimeCustomizeAdapter).notifyDataSetChanged()
            2 -> {
                val fragment = target as LockTypeFragment
                fragment.keyguardShown = false
                fragment.keyguardLauncher.launch(Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD))
            }
            else -> (target as CreationManageAdapter).deleteDialog = null
        }
    }
}
