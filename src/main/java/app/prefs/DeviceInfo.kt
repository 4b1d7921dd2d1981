/*
 * Answers questions about the device for the rest of the app: model and device names, region and
 * carrier codes, One UI version, free storage, user type, foldable and display state, voice
 * capability and screen lock. The static lookups in the companion read system properties, feature
 * flags or the filesystem on every call. Instance members use the context and keep some answers:
 * three lazies, flip and fold flags stored after their first query, and the last SD-card result.
 * As a role holder it asks for no role and runs posted work on the caller's thread.
 */
package app.prefs

import android.content.Intent
import app.bitmap.PackageUtils
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import com.samsung.android.compat.SemSystemProperties
import android.os.StatFs
import android.os.UserManager
import android.os.storage.StorageManager
import android.telephony.TelephonyManager
import app.kidsmode.util.KidsModeUtils
import app.role.RoleHolderBase
import com.samsung.android.feature.SemCscFeature
import com.samsung.android.feature.SemFloatingFeature
import java.io.File
import java.util.Locale
import com.samsung.android.compat.SEM_PLATFORM_INT
import com.samsung.android.compat.semDisplayDeviceType
import com.samsung.android.compat.semGetSubSystem

/**
 * The base gets 5 and the build model, or an empty string when the model is null; getShortModel
 * casts the base's value to String.
 */
class DeviceInfo(
    val context: Context,
) : RoleHolderBase(5, Build.MODEL ?: "") {
    /** The application context. */
    @JvmField
    val appContext: Context = context
    /**
     * Built with KidsModeUtils.createUnsafeLazy from getDeviceName and getCountryIsoCode; callers
     * read them through .value.
     */
    val deviceLazy = KidsModeUtils.createUnsafeLazy { getDeviceName() }
    val featureLazy = KidsModeUtils.createUnsafeLazy { getCountryIsoCode() }
    /**
     * True only when ro.product.ut_mode reads exactly 1, with 0 passed as the default; it adds the
     * UT- prefix to the short model and turns the QA flag on.
     */
    private val utModeLazy = KidsModeUtils.createUnsafeLazy { KidsModeUtils.getProperty(null, "ro.product.ut_mode", 0) == 1 }
    /**
     * A null value means the floating feature has not been read yet; after the first read the
     * stored answer serves every later call.
     */
    private var flipCache: Boolean? = null
    private var foldCache: Boolean? = null
    /**
     * The last SD-card answer. It is false until a query succeeds and is returned unchanged when
     * isSdCardMounted skips the query.
     */
    private var sdCardMounted: Boolean = false
    /**
     * Both flags are fixed at construction; for example, a version of 80100 makes belowOneUi8
     * false and belowOneUi805 true.
     */
    val belowOneUi8: Boolean = getOneUiVersion() < 80000
    val belowOneUi805: Boolean = getOneUiVersion() < 80500

    companion object {
        /**
         * Volatile, so a write from one thread is seen by other threads that read the shared
         * instance.
         */
        @Volatile
        @JvmField
        var instance: DeviceInfo? = null

        val storeUri: Uri = Uri.parse("content://issuetracker_provider/ut_store")

        private const val APK_PACKAGE_NAME = "com.sec.android.app.samsungapps"

        /**
         * Case-insensitive prefix test on the device codename; a null property gives false.
         */
        fun isH8qDevice() = SemSystemProperties.get("ro.product.device")?.lowercase(Locale.ROOT)?.startsWith("h8q") ?: false

        fun isQ7mqDevice() = SemSystemProperties.get("ro.product.device")?.lowercase(Locale.ROOT)?.startsWith("q7mq") ?: false

        /**
         * A device that lists both ABI kinds reports "64"; "ex" comes back only when both lists
         * are empty.
         */
        fun getAbiBits(): String =
            when {
                Build.SUPPORTED_64_BIT_ABIS.isNotEmpty() -> "64"
                Build.SUPPORTED_32_BIT_ABIS.isNotEmpty() -> "32"
                else -> "ex"
            }

        /**
         * Reads usableSpace of the data partition first. StatFs availableBytes on the same path is
         * used only if that read throws, and an exception from StatFs is not caught.
         */
        fun getAvailableDataSpace(): Long {
            val inter = Environment.getDataDirectory()
            return try {
                val space = inter.usableSpace
                KidsModeUtils.logInfo("a", "getAvailableMemory : $space")
                space
            } catch (exception: Exception) {
                KidsModeUtils.logWarning("a", "getAvailableMemory : ${exception.message}")
                val space = StatFs(inter.path).availableBytes
                KidsModeUtils.logInfo("a", "getAvailableMemory from StatFs : $space")
                space
            }
        }

        fun getCountryIsoCode(): String = SemSystemProperties.get("ro.csc.countryiso_code")

        /**
         * An empty sales code is reported as "NONE", so callers never get an empty string.
         */
        fun getCscSalesCode(): String {
            val csc = SemSystemProperties.getSalesCode()
            KidsModeUtils.logInfo("a", "csc : $csc")
            return csc.ifEmpty { "NONE" }
        }

        fun getCscString(id: String) = SemCscFeature.getInstance().getString(id)

        fun getOneUiVersion(): Int {
            val oneUiVersion = SemSystemProperties.getInt("ro.build.version.oneui", -1)
            // -1 is the default for a missing property and the only value that switches to the
            // fallback.
            if (oneUiVersion == -1) {
                // Without the One UI property the version is derived from the SEM platform level.
                return SEM_PLATFORM_INT - 90000
            }
            return oneUiVersion
        }

        fun getDeviceName(): String = SemSystemProperties.get("ro.product.device")

        /**
         * A substring test, so any AOD item text that contains "aodversion" counts.
         */
        fun hasAodFeature(): Boolean =
            SemFloatingFeature
                .getInstance()
                .getString("SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_AOD_ITEM")
                .contains("aodversion")

        /**
         * ro.build.characteristics is a comma-separated list, and the plain substring match finds
         * "tablet" anywhere in it.
         */
        fun isTablet(): Boolean {
            val properties = SemSystemProperties.get("ro.build.characteristics")
            return properties.contains("tablet")
        }
    }

    /**
     * Removes only the first occurrence of the prefix, wherever it sits in the model, then
     * prepends "UT-" in ut mode; for example, "AB" + prefix + "CD" becomes "ABCD".
     */
    fun getShortModel(): String {
        var model: String = value as String
        val prefixSamsung = "SAMSUNG-"
        val indexSamsung = model.indexOf(prefixSamsung)
        if (indexSamsung >= 0) {
            model = model.substring(0, indexSamsung) + model.substring(indexSamsung + prefixSamsung.length)
        }
        if (utModeLazy.value) {
            return "UT-$model"
        }
        return model
    }

    /**
     * simOperator holds the MCC followed by the MNC, so its first three characters are the MCC.
     * Without a TelephonyManager, or with fewer than three characters, the result is an empty
     * string.
     */
    fun getMccCode(): String {
        val simCountryIso =
            (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
                ?.simOperator
                .orEmpty()
        return if (simCountryIso.length >= 3) {
            simCountryIso.substring(0, 3)
        } else {
            ""
        }
    }

    /**
     * Returns "1" when the marker file exists or ut mode is on; any exception is logged and gives
     * "0".
     */
    fun getQaFlag(): String {
        try {
            val qaFolderPath = getQaFolderPath()
            if (File(qaFolderPath).exists() || utModeLazy.value) {
                return "1"
            }
        } catch (exception: Exception) {
            KidsModeUtils.logWarning("a", "Exception while getting pd. : ${exception.message}")
        }
        return "0"
    }

    /**
     * The base path depends on the installed store app's version code. At or above 453605000 it is
     * the parent of this app's obb dir, with "/" and the package name added only below 454005000.
     * Under 453605000 it is the external storage root. For example, 454000000 gives obbDir.parent
     * + "/" + package + "/go_to_andromeda.test". If the lookup throws, for instance because the
     * package is missing, the result holds only what was appended before the failure.
     */
    fun getQaFolderPath(): String =
        StringBuilder()
            .apply {
                try {
                    val versionCode =
                        context.run {
                            // Android 13 and later use the PackageInfoFlags overload; older
                            // releases use the int-flags overload.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                packageManager.getPackageInfo(APK_PACKAGE_NAME, PackageManager.PackageInfoFlags.of(0))
                            } else {
                                packageManager.getPackageInfo(APK_PACKAGE_NAME, 0)
                            }
                        }.longVersionCode
                    if (versionCode >= 453605000L) {
                        append(context.obbDir.parent)
                        if (versionCode < 454005000L) {
                            append("/").append(APK_PACKAGE_NAME)
                        }
                    } else {
                        append(Environment.getExternalStorageDirectory().absolutePath)
                    }
                    append("/go_to_andromeda.test")
                } catch (exception: Exception) {
                    KidsModeUtils.logWarning("a", "getQAFolderPath : ${exception.message}")
                }
                KidsModeUtils.logInfo("a", "getQAFolderPath : $this")
            }.toString()

    /**
     * With no mounted SD card, or no UserManager, the answer is true. Otherwise Android 14 and
     * later check isAdminUser, and older releases check isSystemUser.
     */
    fun isNonAdminUser(): Boolean =
        if (isSdCardMounted()) {
            val userManager = context.getSystemService(Context.USER_SERVICE) as? UserManager
            when {
                userManager == null -> true

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> !userManager.isAdminUser

                else -> !userManager.isSystemUser
            }
        } else {
            true
        }

    fun isFoldableFlip(): Boolean {
        // The feature is read once per object, and the stored value answers every later call.
        if (flipCache == null) {
            flipCache =
                SemFloatingFeature
                    .getInstance()
                    .getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FLIP")
        }
        return flipCache == true
    }

    fun isFoldable(): Boolean {
        // Same one-time read as the flip flag, for the fold feature.
        if (foldCache == null) {
            foldCache =
                SemFloatingFeature
                    .getInstance()
                    .getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD")
        }
        return foldCache == true
    }

    /**
     * True only on fold devices while they are not on the internal display; always false when the
     * fold feature is absent.
     */
    fun isFoldCoverDisplay(): Boolean = isFoldable() && !isInternalDisplay()

    fun isFoldMainDisplay(): Boolean = isFoldable() && isInternalDisplay()

    /**
     * Only a display device type of 0 counts as internal; the fold checks treat any other value as
     * the cover screen.
     */
    fun isInternalDisplay(): Boolean {
        val deviceType = context.resources.configuration.semDisplayDeviceType
        return deviceType == 0
    }

    /**
     * The volumes are not queried while vold.decrypt equals trigger_restart_min_framework, or when
     * no StorageManager is available; in those cases the previous answer is returned. Otherwise
     * the first volume whose subsystem is "sd" decides. With no such volume its state is null,
     * which is not MEDIA_MOUNTED, so the answer becomes false.
     */
    fun isSdCardMounted(): Boolean {
        val vold = SemSystemProperties.get("vold.decrypt", "")
        if (vold != "trigger_restart_min_framework") {
            (context.getSystemService(Context.STORAGE_SERVICE) as? StorageManager)?.run {
                sdCardMounted =
                    storageVolumes.find { it.semGetSubSystem() == "sd" }?.state == Environment.MEDIA_MOUNTED
            }
        }
        return sdCardMounted
    }

    /**
     * API 36 and later ask isDeviceVoiceCapable directly. Earlier releases treat any phone type
     * other than PHONE_TYPE_NONE as voice capable, and a missing TelephonyManager gives false.
     */
    fun hasVoiceCapability(): Boolean =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.let { telephonyManager ->
            if (Build.VERSION.SDK_INT >= 36 /* Android 16 */) {
                telephonyManager.isDeviceVoiceCapable
            } else {
                telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_NONE
            }
        } == true

    /** The packages that have a launcher activity: the apps whose usage the parent is shown. */
    val storeApps: Set<String>
        get() = PackageUtils.queryActivities(
            context, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0
        ).mapTo(HashSet()) { it.activityInfo.packageName }

    /** Whether the screen lock is secure (a PIN, pattern or password is set). */
    val isSupportedSamsungDeviceAndIsSecure: Boolean
        get() = (context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager)?.isDeviceSecure == true

    /** Emergency calls can be placed only from a device that makes voice calls. */
    fun isEmergencyCallAvailable(): Boolean = hasVoiceCapability()

    /** Whether the device has the new DeX, which the "new_dex" setting switches on. */
    val isSupportDexEnhanced: Boolean
        get() = SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_NEW_DEX")

    /** Device facts stand for no role: none is asked for, and [r] runs at once. */
    override fun getRole(): String = ""

    /**
     * The work finishes before post returns; a null runnable does nothing.
     */
    override fun post(r: Runnable?) {
        r?.run()
    }

    /** Whether the screen is being mirrored (Smart View): a presentation display is connected. */
    val isSmartView: Boolean
        get() = (context.getSystemService(Context.DISPLAY_SERVICE) as? android.hardware.display.DisplayManager)
            ?.getDisplays(android.hardware.display.DisplayManager.DISPLAY_CATEGORY_PRESENTATION)?.isNotEmpty() ?: false
}
