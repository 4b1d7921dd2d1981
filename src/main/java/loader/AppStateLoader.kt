package loader

import android.content.Context
import android.content.pm.PackageManager

/** Whether an installed app is enabled. */
class AppStateLoader {
    fun isEnabled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getApplicationInfo(packageName, 0).enabled
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
