package apps.ui

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import app.parentalcontrol.dispatch.ParentalControlDispatcher
import kids.ui.layout.PinRequestContract

/**
 * Build this before the activity is started, because registerForActivityResult throws once the
 * activity has reached STARTED.
 */
class HomeActivityLaunchers(val activity: FragmentActivity) {
    val actions: ParentalControlDispatcher
    val intentLauncher: ActivityResultLauncher<Int?>
    val permissionLauncher: ActivityResultLauncher<*>
    /**
     * Set this before launching the permission request. The handler reads it to choose which
     * activity to open.
     */
    var pendingAction: Int = 0
    init {
        this.actions = ParentalControlDispatcher(
            22,
            activity
        )
        this.intentLauncher =
            activity.registerForActivityResult<Any, Any?>(
                PinRequestContract(),
                ActivityResultHandler(this, 0) as ActivityResultCallback<Any?>
            )
        this.permissionLauncher =
            activity.registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions(),
                ActivityResultHandler(this, 1) as ActivityResultCallback<Map<String, Boolean>>
            )
    }
}
