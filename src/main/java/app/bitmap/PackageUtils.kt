/*
 * Wraps PackageManager queries so callers get the overload that matches the API level and a
 * default value in place of an exception. On Android 13 (TIRAMISU) and later, flags are wrapped in
 * the typed flag objects; earlier versions use the int overloads. Most lookups run inside
 * runCatching, log on failure and return a fallback: an empty string, -1, null or false.
 * Higher-level helpers build on getPackageInfo2 and getApplicationInfo2 for existence checks,
 * version code and name, signing-certificate hashes, launch components and restriction state.
 * Several members forward to these under other names.
 */
package app.bitmap

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.os.Build

import app.kidsmode.util.KidsModeUtils

import com.samsung.android.sdhms.SemAppRestrictionManager

import java.security.MessageDigest
import java.util.Locale
import com.samsung.android.compat.semIsPermissionRevokedByUserFixed

object PackageUtils {
    const val FLAGS_NONE = 0

    /**
     * This throws NameNotFoundException for a package that isn't installed; the helpers below
     * catch it with runCatching.
     */
    fun getApplicationInfo2(context: Context, packageName: String, flags: Int): ApplicationInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        context.packageManager.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(flags.toLong()))
    } else {
        context.packageManager.getApplicationInfo(packageName, flags)
    }

    /** The same as getApplicationInfo2, under the name most callers use. */
    fun getApplicationInfo(context: Context, packageName: String, flags: Int): ApplicationInfo =
        getApplicationInfo2(context, packageName, flags)

    /** The same as getPackageInfo2, under the name most callers use. */
    fun getPackageInfo(context: Context, packageName: String, flags: Int): PackageInfo =
        getPackageInfo2(context, packageName, flags)

    /**
     * Throws like getApplicationInfo2 for an absent package; GET_META_DATA and
     * GET_SIGNING_CERTIFICATES are the flags callers here pass.
     */
    fun getPackageInfo2(context: Context, packageName: String, flags: Int): PackageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        context.packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    } else {
        context.packageManager.getPackageInfo(packageName, flags)
    }

    /**
     * A missing package or any other failure yields "" rather than null.
     */
    fun getAppLabel(context: Context, pkgName: String) = runCatching {
        context.packageManager.getApplicationLabel(getApplicationInfo2(context, pkgName, FLAGS_NONE)).toString()
    }.onFailure {
        KidsModeUtils.logWarning("t", "getAppLabel: $pkgName is not existed. ${it.message}")
    }.getOrDefault("")

    fun getSignatureHash(sig: Signature): String {
        val sha = MessageDigest.getInstance("SHA-256")
        sha.update(sig.toByteArray())
        val hash = sha.digest()
        val sbHashCode = StringBuilder()

        for (b in hash) {
            // Adding 0x100 to the unsigned byte and dropping the first hex digit keeps a leading
            // zero. Byte 0x0A gives "10a", then "0a"; byte -1 gives 0x1FF, "1ff", then "ff". A
            // SHA-256 digest therefore always yields 64 hex characters.
            sbHashCode.append(Integer.toString(0x100 + (b.toInt() and 0xff), 16).substring(1))
        }

        // Hex digits a to f uppercase the same way in every locale, so the default locale does not
        // change the result.
        return sbHashCode.toString().uppercase(Locale.getDefault())
    }

    fun getLaunchComponentName(pkgName: String): String {
        var launchComponentName: ComponentName? = null
        val context = com.bumptech.glide.d.E().appContext

        // An absent package skips every lookup and returns "".
        if (isPackageExist(context, pkgName)) {
            runCatching {
                val pm = context.packageManager
                // The package's launch intent is preferred; if resolveActivity returns null, the
                // result stays null and becomes "".
                if (pm.getLaunchIntentForPackage(pkgName) != null) {
                    launchComponentName = pm.getLaunchIntentForPackage(pkgName)?.resolveActivity(pm)
                } else {
                    // No launch intent: fall back to any ACTION_MAIN activity of the package
                    val componentName = findActivityComponent(context, pkgName)
                    if (componentName != null) {
                        // The package name plus the class name from the query form the component.
                        launchComponentName = ComponentName(pkgName, componentName)
                    }
                }
            }.onFailure {
                app.logging.LogHelper.logWarning("getComponentName. ", it.message, "t")
            }
        }

        // flattenToString gives "package/class"; any failure above is logged and yields "".
        return launchComponentName?.flattenToString() ?: ""
    }

    fun findActivityComponent(context: Context, installedPackage: String): String? {
        val queryIntent = Intent(Intent.ACTION_MAIN)

        // The intent has no category, so any ACTION_MAIN activity qualifies; the first match in
        // PackageManager's list order wins.
        val qr = context.queryActivities(queryIntent, FLAGS_NONE).find { it.activityInfo.packageName == installedPackage }
        qr?.let {
            KidsModeUtils.logInfo("t", "TITLE [${installedPackage}], COMPONENT [${qr.activityInfo.name}]")
            return qr.activityInfo.name
        }

        return null
    }

    fun getInstallerPackageName(context: Context, pkgName: String): String? = runCatching {
        // A missing package yields ""; null is returned only when the source info itself has no
        // installing package.
        context.packageManager.getInstallSourceInfo(pkgName).installingPackageName
    }.onFailure {
        KidsModeUtils.logWarning("t", "getPackageInstaller: $pkgName is not existed. ${it.message}")
    }.getOrDefault("")

    fun getPackageVersionCode(context: Context?, pkgName: String): Long {
        if (context == null) {
            // A null context and a missing package both give -1, so callers cannot tell them
            // apart.
            return -1
        }

        return runCatching {
            // longVersionCode includes the high 32 bits, so the full 64-bit code is compared by
            // callers.
            val installedVersion = getPackageInfo2(context, pkgName, PackageManager.GET_META_DATA).longVersionCode
            KidsModeUtils.logInfo("t", "$pkgName, installedVersion : $installedVersion")
            installedVersion

        }.onFailure { KidsModeUtils.logWarning("t", "getPackageVersionCode: $pkgName is not exist") }.getOrDefault(-1)
    }

    fun getPackageVersionName(context: Context, pkgName: String?): String? = runCatching {
        // A null pkgName makes !! throw inside runCatching, so it returns null just as a missing
        // package does.
        val installedVersionName = getPackageInfo2(context, pkgName!!, PackageManager.GET_META_DATA).versionName
        KidsModeUtils.logInfo("t", "$pkgName, installedVersionName : $installedVersionName")
        installedVersionName

    }.onFailure { KidsModeUtils.logWarning("t", "getPackageVersionName: $pkgName is not exist") }.getOrNull()

    fun getPackageSignatureHash(context: Context, pkgName: String?): String? {
        var result: String? = null
        try {
            val packageInfo = getPackageInfo2(context, pkgName!!, PackageManager.GET_SIGNING_CERTIFICATES)
            val signingInfo = packageInfo.signingInfo
            // With several signers, the current APK signers are used; otherwise the certificate
            // history is used, and only the first entry is hashed.
            val certArray: Array<Signature>? = if (signingInfo != null && signingInfo.hasMultipleSigners()) {
                signingInfo.apkContentsSigners
            } else {
                signingInfo?.signingCertificateHistory
            }

            certArray?.let {
                result = getSignatureHash(it[0])
            }

        } catch (exception: Throwable) {
            app.logging.LogHelper.logWarning("getSignatures. ", exception.message, "t")
        }

        return result
    }

    fun isPackageEnabledToAddInHome(context: Context?, pkgName: String?): Boolean {
        if (context == null || pkgName == null) {
            return false
        }

        return runCatching {
            val applicationInfo = getApplicationInfo2(context, pkgName, FLAGS_NONE)
            // A disabled package still counts as addable when the restriction manager reports
            // state 1 for it.
            applicationInfo.enabled || isRestrictionOn(context, applicationInfo)

        }.onFailure { KidsModeUtils.logWarning("t", "isPackageEnabledToAddInHome: $pkgName is not exist") }.getOrDefault(false)
    }

    fun isPackageExist(context: Context?, pkgName: String?): Boolean {
        if (context == null || pkgName == null) {
            return false
        }

        return runCatching {
            // The returned info is discarded; reaching this line is the existence proof, and any
            // exception means absent, logged at info level.
            getPackageInfo2(context, pkgName, PackageManager.GET_META_DATA)
            true

        }.onFailure { KidsModeUtils.logInfo("t", "isPackageExist: $pkgName is not exist") }.getOrDefault(false)
    }

    fun isAnyPermissionRevoked(context: Activity, permissions: Array<String>): Boolean {
        for (permission in permissions) {
            // Stops at the first permission found revoked; an empty array returns false.
            if (isPermissionRevokedByUserFixed(context, permission)) {
                return true
            }
        }

        return false
    }

    fun isPermissionRevokedByUserFixed(context: Context, permission: String): Boolean =
        runCatching {
            // Any exception from this platform call counts as not revoked.
            context.packageManager.semIsPermissionRevokedByUserFixed(permission, context.packageName)

        }.onFailure {
            app.logging.LogHelper.logWarning("isPermissionRevokedByUserFixed ", it.message, "t")
        }.getOrDefault(false)

    fun isRestrictionOn(context: Context, applicationInfo: ApplicationInfo): Boolean =
        runCatching {
            val restrictionManager = SemAppRestrictionManager(context)
            val restrictionInfo = restrictionManager.getRestrictionInfo(0, applicationInfo.packageName, applicationInfo.uid)

            // Only a non-null info whose state equals 1 counts as restricted; a null info or any
            // failure gives false.
            restrictionInfo != null && 1 == restrictionInfo.state

        }.onFailure {
            app.logging.LogHelper.logWarning("isRestrictionOn: false. ", it.message, "t")
        }.getOrDefault(false)

    /**
     * A null receiver or intent returns an empty list without touching PackageManager.
     */
    fun Context?.queryActivities(intent: Intent?, flags: Int): List<ResolveInfo> {
        if (this == null || intent == null) {
            return emptyList()
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(flags.toLong()))
        } else {
            packageManager.queryIntentActivities(intent, flags)
        }
    }

    /**
     * A null receiver or intent returns null; otherwise a null result means no activity matched.
     */
    fun Context?.resolveActivity2(intent: Intent?, flags: Int): ResolveInfo? {
        if (this == null || intent == null) {
            return null
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.resolveActivity(intent, PackageManager.ResolveInfoFlags.of(flags.toLong()))
        } else {
            packageManager.resolveActivity(intent, flags)
        }
    }

    /** The activities of [context] that handle [intent], for callers that pass the context. */
    @JvmStatic
    @JvmName("queryActivitiesOf")
    fun queryActivities(context: Context?, intent: Intent?, flags: Int): List<ResolveInfo> =
        context.queryActivities(intent, flags)

    /** The package that installed [pkgName], as getInstallerPackageName gives it. */
    fun installerPkgName(context: Context, pkgName: String): String? = getInstallerPackageName(context, pkgName)

    /** Whether [pkgName] is installed, as isPackageExist answers it. */
    fun isInstalled(context: Context?, pkgName: String?): Boolean = isPackageExist(context, pkgName)

    /** Whether [packages] holds [pkgName]. */
    fun hasPackage(packages: Collection<*>?, pkgName: String?): Boolean = packages?.contains(pkgName) == true

    /** The activity that handles [intent], for callers that pass the context. */
    @JvmStatic
    @JvmName("resolveActivityOf")
    fun resolveActivity2(context: Context?, intent: Intent?, flags: Int): ResolveInfo? = context.resolveActivity2(intent, flags)

    /**
     * The signature hash of the installed package that the custom data's plugin path names, or null
     * when it can't be read.
     */
    fun getSignatureHash(context: Context, pluginPath: String?): String? = getPackageSignatureHash(context, pluginPath)
}
