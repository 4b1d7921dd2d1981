/*
 * Answers home-screen questions: which activity handles the HOME intent, whether animations are
 * off, whether the launcher is in home-only mode, and whether the installed package must be
 * updated. needForceUpdate first stores the installed version code. It then combines a
 * platform-based threshold check with a comparison of dotted version names. Failures reading
 * launcher settings or a missing platform field are logged and treated as false.
 */
package app.bitmap

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.fragment.app.FragmentActivity

import app.kidsmode.util.KidsModeUtils
import prefs.PreferenceStore
import com.samsung.android.compat.SEM_PLATFORM_INT

object HomeScreenUtils {
    const val FLAGS_NONE = 0

    fun resolveHomeActivity(context: Context): ResolveInfo? {
        val homeIntent = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_HOME)

        // Goes through PackageUtils' resolveActivity2 extension, so the flags-object overload is
        // used on Android 13 and later.
        return with(PackageUtils) { context.resolveActivity2(homeIntent, PackageManager.MATCH_DEFAULT_ONLY) }
    }

    @JvmStatic
    fun isTorveRelMode(context: Context): Boolean = PreferenceStore.getBoolean(context, "kids_home_mode")

    fun areAnimationsEnabled(context: Context?): Boolean {
        context?.let {
            // A missing setting reads as 0, so animations count as enabled unless the value is
            // exactly 1; a null context also answers true.
            val animationStatus = Settings.System.getInt(context.contentResolver, "remove_animations", 0)
            return animationStatus != 1
        }
        return true
    }

    fun isHomeScreenOnlyMode(context: Context?): Boolean {
        return try {
            val homeMode = context?.run {
                contentResolver?.run {
                    val uri = Uri.parse("content://com.sec.android.app.launcher.settings/settings")
                    // Queries the launcher's settings provider by method call. A null bundle or
                    // context gives a false result, and any exception is logged and also gives
                    // false.
                    val resultBundle = call(uri, "get_home_mode", "home_mode", null)
                    resultBundle?.getString("home_mode")
                }
            }
            homeMode == "home_only_mode"
        } catch (e: Exception) {
            app.logging.LogHelper.logWarning("isHomeScreenOnlyMode : ", e.message, "u")
            false
        }
    }

    // True when the stored CU version is newer than the installed Kids Home version
    fun needCriticalUpdate(activity: FragmentActivity): Boolean {
        val torveRelVersionName = PackageUtils.getPackageVersionName(activity, "com.sec.android.app.torverel")
        val cuVersionName = PreferenceStore.getString(activity, "torverel_cu_version_name")

        KidsModeUtils.logInfo("u", "needCriticalUpdate cuVersionName : $cuVersionName")

        // A missing or empty version on either side means no update is required.
        if (cuVersionName.isNullOrEmpty() || torveRelVersionName.isNullOrEmpty()) {
            return false
        }

        // Each dot-separated part must parse as an integer; a part such as "1-beta" throws
        // NumberFormatException, which this method does not catch.
        val cuVersion = cuVersionName.trim().split(".").map { it.toInt() }
        val torveRelVersion = torveRelVersionName.trim().split(".").map { it.toInt() }

        // Parts are compared in order, and the shorter list is padded with zeros. "2.1" against
        // "2.0.9" stops at index 1 with 1 > 0 and returns true. "2.1" against "2.1.0" ends equal
        // and returns false.
        for (i in 0 until maxOf(cuVersion.size, torveRelVersion.size)) {
            val cu = cuVersion.getOrElse(i) { 0 }
            val kh = torveRelVersion.getOrElse(i) { 0 }

            if (cu > kh) {
                return true
            } else if (cu < kh) {
                return false
            }
        }
        return false
    }

    fun needForceUpdate(activity: FragmentActivity): Boolean {
        val torveRelVersion = PackageUtils.getPackageVersionCode(activity, "com.sec.android.app.torverel")
        with(activity) {
            // The code is saved before any check runs, so it is stored even when the platform
            // field is missing.
            PreferenceStore.putLong(torveRelVersion, this, "torverel_version_code")
        }

        try {
            KidsModeUtils.logInfo("u", "installedSamsungKidsVersion : $torveRelVersion SEM_PLATFORM_INT : ${SEM_PLATFORM_INT}")
            // Version check
            return isVersionBelowThreshold(torveRelVersion) || needCriticalUpdate(activity)
        } catch (noSuchFieldError: NoSuchFieldError) {
            // NoSuchFieldError is raised where the platform constant is absent on the device; the
            // method then answers false.
            app.logging.LogHelper.logWarning("needForceUpdate : ", noSuchFieldError.message, "u")
        }
        return false
    }

    // Compares a version derived from the platform version with the leading digits of the version code
    fun isVersionBelowThreshold(torveRelVersion: Long): Boolean {
        // Worked example: SEM_PLATFORM_INT 150500 gives 15, then 15/10 = 1, 1 + 11 = 12, 12 × 10 =
        // 120, and 120 + 5 = 125. A version code of 1250000000 divided by 10000000 is also 125, so
        // 125 > 125 is false and no update is forced.
        val buildVersionInt: Int = SEM_PLATFORM_INT.div(10000)
        val thresholdVersion = buildVersionInt.div(10)
            .plus(11).times(10)
            .plus(buildVersionInt.rem(10))
        val targetVersion = torveRelVersion.div(10000000)
        return thresholdVersion > targetVersion
    }
}
