// Stand-in for small library helpers merged into the program under this name: the version name of
// the running app (as the diagnostics SDK reports it) and a type wrapped as a plain type argument
// (as the reflection metadata builds function types).
package helpers

import android.content.Context
import android.content.pm.PackageManager
import sorting.KotlinType
import sorting.TypeProjection
import sorting.TypeProjectionImpl

object Support {
    @JvmStatic
    fun appVersion(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    @JvmStatic
    fun asTypeProjection(type: KotlinType): TypeProjection = TypeProjectionImpl(type)
}
