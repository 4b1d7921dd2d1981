/*
 * A permission predicate whose mode is set by kind. Kind 0 returns whether the permission is
 * granted. Any other kind returns true when a rationale should be shown or the user has fixed the
 * permission as revoked.
 */
package app.dashboard

import androidx.core.app.ActivityCompat
import app.bitmap.PackageUtils
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivity

class PermissionCheck(private val activity: DashboardActivity, private val kind: Int) :
    (String) -> Boolean {
    override fun invoke(permission: String): Boolean {
        return when (kind) {
            0 -> activity.checkSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED
            else -> {
                val shouldShowRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)

                // The package check runs only when no rationale is due, because || short-circuits.
                shouldShowRationale ||
                    PackageUtils.isPermissionRevokedByUserFixed(activity.applicationContext, permission)
            }
        }
    }
}
