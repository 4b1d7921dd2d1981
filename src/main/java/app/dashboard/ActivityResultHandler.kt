package app.dashboard

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity

/**
 * Result callback: whatever the result, the callback refreshes the cards it stands for. launcher
 * and activity are assigned by the caller.
 */
class ActivityResultHandler(val callback: DashboardCallbacks) :
    ActivityResultCallback<ActivityResult> {
    var launcher: ActivityResultLauncher<*>? = null
    var activity: FragmentActivity? = null
    override fun onActivityResult(result: ActivityResult) {
        callback()
    }
}
