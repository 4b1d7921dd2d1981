package permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

object PermissionUtil {
    /** Whether the app may read the phone's contacts. */
    @JvmStatic
    fun hasContactsPermission(context: Context): Boolean =
        context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
}
