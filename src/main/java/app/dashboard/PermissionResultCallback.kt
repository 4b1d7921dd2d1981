/*
 * Wraps a DashboardCallbacks together with the result launcher that DashboardFragment registers
 * and assigns after construction.
 */
package app.dashboard

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher

class PermissionResultCallback(val callbacks: DashboardCallbacks) : ActivityResultCallback<ActivityResult> {

    /**
     * Null until DashboardFragment assigns the registered launcher in onCreateView.
     */
    var launcher: ActivityResultLauncher<*>? = null

    override fun onActivityResult(result: ActivityResult) {
    }
}
