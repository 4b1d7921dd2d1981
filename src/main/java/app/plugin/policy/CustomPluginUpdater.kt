package app.plugin.policy

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import app.bitmap.PackageUtils
import app.logging.Logger
import app.handler.MultiTypeHandler
import app.usage3.AppSdkManager
import app.usage3.ContactSyncRepository
import app.usage3.UsageHandler

class CustomPluginUpdater : PluginBase(UsageHandler(4)) {

    val pluginScanner: AppSdkManager = AppSdkManager(context)

    @JvmField
    val version = 1

    /**
     * Any exception while scanning or reading package info gives false.
     */
    override fun isInstalled(): Boolean {
        return runCatching {
            val applications: List<ResolveInfo> = pluginScanner.findCustomSdkApps()
            val count = applications.count { resolve ->
                val name = resolve.activityInfo.packageName
                val info = PackageUtils.getApplicationInfo2(pluginScanner.host as Context, name, PackageManager.GET_META_DATA)
                pluginScanner.isCustomSdkApp(info)
            }
            count > 1
        }.getOrDefault(false)
    }

    override fun isUsingCustom(): Boolean {
        // resolvePluginPath() may save the found path to prefs, so this check can have a side
        // effect.
        return cache.classifyPackage() == version || resolvePluginPath()
    }

    override fun getVersion(): Int {
        return version
    }

    override fun getVersionName(): String {
        return (prefs.primary as MultiTypeHandler).getStringPreference("plugin_version_name") ?: ""
    }

    override fun isSupported(): Boolean {
        return false
    }

    override fun saveSignature(): Boolean {
        // The hash is stored only when it is non-null. If the hash is null, the previous stored
        // value is kept.
        val pluginPath: String = prefs.getPluginPath()
        val signatureHash: String? = PackageUtils.getSignatureHash(context, pluginPath)

        if (signatureHash != null) {
            (prefs.primary as MultiTypeHandler).putStringPreference("custom_signature_key", signatureHash)
            return true
        }
        return false
    }

    override fun needsDownload(): Boolean {
        // True when a plugin path resolves but the apply flag is not exactly "true".
        return resolvePluginPath() && "true" != prefs.getApplySuccess()
    }

    override fun hasNewerVersion(): Boolean {
        val scannerCache = cache
        val scannerPrefs = pluginScanner.store as UsageHandler
        if (scannerCache.classifyPackage() > 0) {
            val pluginPath = scannerPrefs.getPluginPath()
            if (pluginPath.isNotEmpty()) {
                // A missing saved signature becomes "", which never matches a non-null hash.
                val savedSignature = (scannerPrefs.primary as MultiTypeHandler).getStringPreference("custom_signature_key") ?: ""
                if (savedSignature == PackageUtils.getSignatureHash(pluginScanner.host as Context, pluginPath) &&
                        !ContactSyncRepository.isPackageDisabled(context, pluginPath)) {
                    val installedVersion = pluginScanner.getSdkVersion(pluginPath)
                    // only versions above 12.1.99 count as newer
                    if (installedVersion != null && "12.1.99" < installedVersion) {
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun isDisabled(): Boolean {
        return false
    }

    override fun isCustomUpdated(): Boolean {
        if (isCustomActive()) {
            val scannerPrefs = pluginScanner.store as UsageHandler
            val scannerContext = pluginScanner.host as Context
            // Exceptions are logged and give false.
            val result = runCatching {
                val pluginPath = scannerPrefs.getPluginPath()
                if (pluginPath.isNotEmpty()) {
                    val savedSignature = (scannerPrefs.primary as MultiTypeHandler).getStringPreference("custom_signature_key") ?: ""
                    if (savedSignature == PackageUtils.getSignatureHash(scannerContext, pluginPath) &&
                            !ContactSyncRepository.isPackageDisabled(scannerContext, pluginPath)) {
                        val installedVersionName = PackageUtils.getPackageVersionName(scannerContext, pluginPath)
                        if (installedVersionName != null) {
                            val savedVersionName = (scannerPrefs.primary as MultiTypeHandler).getStringPreference("plugin_version_name") ?: ""
                            // String order, not numeric. With no saved name (""), any non-empty
                            // installed name counts as updated.
                            if (installedVersionName > savedVersionName) {
                                true
                            } else {
                                pluginScanner.isSdkUpdateRequired(pluginPath)
                            }
                        } else {
                            pluginScanner.isSdkUpdateRequired(pluginPath)
                        }
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
            result.exceptionOrNull()?.let { app.logging.LogHelper.logWarning("isCustomUpdated. ", it.message, "o") }
            return result.getOrDefault(false)
        }
        return false
    }


    /**
     * An empty stored path means not yet resolved. Once found, the path is stored and later calls
     * skip the scan. The literal "null" marks not found and is never stored.
     */
    fun resolvePluginPath(): Boolean {
        val scannerPrefs = pluginScanner.store as UsageHandler
        var pluginPath = scannerPrefs.getPluginPath()
        if (pluginPath.isEmpty()) {
            val applications: List<ResolveInfo> = pluginScanner.findCustomSdkApps()
            if (applications.isEmpty()) {
                Logger.log("o", "Custom app is not installed.")
                pluginPath = "null"
            } else {
                pluginPath = runCatching { pluginScanner.findFirstValidPackage(applications) }.getOrDefault("null")
            }
            if (pluginPath != "null") {
                (scannerPrefs.primary as MultiTypeHandler).putStringPreference("plugin_path", pluginPath)
            }
        }
        return "null" != pluginPath
    }
}
