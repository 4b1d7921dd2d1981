package legacy

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

/**
 * The older kids apps that came with the device: a preinstalled (system) copy is the legacy one,
 * which the user may have disabled.
 */
object LegacyHelper {
    @JvmStatic
    fun isLegacyModeEnabled(context: Context): Boolean =
        applicationInfo(context, "com.sec.kidsplat.phone")?.let { (it.flags and ApplicationInfo.FLAG_SYSTEM) != 0 } ?: false

    @JvmStatic
    fun isPackageEnabled(context: Context, packageName: String): Boolean =
        applicationInfo(context, packageName)?.enabled ?: false

    private fun applicationInfo(context: Context, packageName: String): ApplicationInfo? =
        try {
            context.packageManager.getApplicationInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
}
