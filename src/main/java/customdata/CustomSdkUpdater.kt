/*
 * Applies and resets custom SDK data through preferences. Reset deletes custom resources through a
 * new AppSdkManager, then clears that manager's preferences; the plugin path and signature key are
 * read first and written back afterwards. Apply acts only on a successful result: it records the
 * plugin's version name, the custom data version and a fixed supported SDK version. A failure
 * while writing is only logged, and the view model is still marked as applied and integrity
 * passed. A failed result changes nothing.
 */
package customdata

import android.content.SharedPreferences
import app.bitmap.PackageUtils
import app.config.CopyErrorCode
import app.handler.MultiTypeHandler
import app.torverel.local.ObjectHolder
import app.torverel.media.CheckerCallbacks
import app.prefs.DeviceInfo
import app.usage3.AppSdkManager
import app.usage3.UsageHandler
import app.util.KidsUtils
import velvevio.VelveVioViewModel

class CustomSdkUpdater(holder: UsageHandler) : CustomDataHandler(holder) {
    override fun resetCustomData() {
        val store = DeviceInfo.storeUri
        val context = com.bumptech.glide.d.E().appContext
        val manager = AppSdkManager(context)
        (manager.provider as ObjectHolder).deleteCustomResources()

        // Preferences are cleared through the manager's own holder, keeping only the plugin path and signature key
        val managerHolder = manager.store as UsageHandler
        val pluginPath = managerHolder.getPluginPath()
        val handler = managerHolder.primary as MultiTypeHandler
        // A missing signature is written back as an empty string rather than left absent.
        val signature = handler.getStringPreference("custom_signature_key") ?: ""
        (handler.prefs as SharedPreferences).edit().clear().apply()
        handler.putStringPreference("plugin_path", pluginPath)
        handler.putStringPreference("custom_signature_key", signature)
    }

    override fun applyCustomData(callbacks: CheckerCallbacks, result: CopyErrorCode, dataVersion: String) {
        val viewModel = callbacks.target as VelveVioViewModel
        if (result.isSuccess()) {
            val t: Result<Unit> =
                runCatching<Unit> {
                    val handler = holder.primary as MultiTypeHandler
                    val store = DeviceInfo.storeUri
                    val versionName = PackageUtils.getPackageInfo2(
                        com.bumptech.glide.d.E().appContext,
                        holder.getPluginPath(),
                        0
                    ).versionName
                    // A null versionName leaves any earlier plugin_version_name in place.
                    if (versionName != null) {
                        handler.putStringPreference(
                            "plugin_version_name",
                            versionName
                        )
                    }
                    handler.putStringPreference(
                        "custom_sdk_version",
                        dataVersion
                    )
                    handler.putStringPreference(
                        "support_sdk_version",
                        "12.1.99"
                    )
                }
            val exceptionOrNull: Throwable? = t.exceptionOrNull()
            if (exceptionOrNull != null) {
                KidsUtils.logException("a", "updateCustomPref. ", exceptionOrNull as Exception)
            }
            // These flags are set even when the preference writes above failed.
            viewModel.log("re-start StartActivity")
            viewModel.applyDone.value = true
            viewModel.integrityPassed.value = true
        }
    }
}
