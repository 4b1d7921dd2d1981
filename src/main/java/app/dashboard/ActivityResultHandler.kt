package app.dashboard

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity

/**
 * Result callback. launcher and activity are assigned by the caller, and nothing here reads the
 * result.
 */
class ActivityResultHandler(val callback: DashboardController) :
    ActivityResultCallback<ActivityResult> {
    var launcher: ActivityResultLauncher<*>? = null
    var activity: FragmentActivity? = null
    override fun onActivityResult(result: ActivityResult) {
        // The result is not used.
    }
}
