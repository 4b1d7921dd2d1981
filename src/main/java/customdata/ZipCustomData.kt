/*
 * Applies custom data that arrives as a zip. The zip's uri is chosen at construction and stored
 * under zip_uri by notifyChanged. markApplyFailed first writes the base failure marker, then
 * copies the zip into the cache directory as KidsData.zip and unzips it into kc_custom. Each of
 * these steps turns its own failure into a CopyException with a distinct code. applyCustomData
 * deletes the extracted resources, records versions on success, clears the caller and zip_uri, and
 * broadcasts the result code to the caller's package; a failed result terminates the process.
 */
package customdata

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import app.bitmap.ProcessHelper
import app.config.CopyErrorCode
import app.diagnostics.SdkUtils
import app.handler.MultiTypeHandler
import app.torverel.local.ObjectHolder
import app.torverel.media.CheckerCallbacks
import app.prefs.DeviceInfo
import app.usage3.AppFacade
import app.usage3.MetadataDeserializer
import app.usage3.UsageHandler
import app.util.KidsUtils
import com.sec.android.app.torverel.start.ui.StartActivity
import velvevio.VelveVioViewModel
import app.exception.CopyException
import customzip.CustomZipRepository
import app.icons.DataSupplier
import java.io.File

class ZipCustomData constructor(bundle: Bundle?) :
    CustomDataHandler(UsageHandler(4)) {
    private val repository: CustomZipRepository = CustomZipRepository()
    /**
     * The cache directory path is resolved on first use.
     */
    private val cacheDir = lazy(DataSupplier(1))
    private val zipUri: Uri

    init {
        // The zip comes from the bundle's stream extra, falling back to the stored uri
        val uri: Uri?
        if (bundle != null) {
            // From API 33 the typed getParcelable is used. Older releases use the untyped get with
            // a safe cast, so an extra that is not a Uri gives null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                uri = bundle.getParcelable("android.intent.extra.STREAM", Uri::class.java)
            } else {
                uri = bundle.get("android.intent.extra.STREAM") as? Uri
            }
        } else {
            uri = null
        }
        // With no bundle, no stream extra and no stored preference, this parses an empty string;
        // notifyChanged then removes zip_uri instead of storing it.
        zipUri = uri ?: getZipUri()
    }

    private fun getZipUri(): Uri {
        return Uri.parse((holder.primary as MultiTypeHandler).getStringPreference("zip_uri") ?: "")
    }

    override fun applyCustomData(callbacks: CheckerCallbacks, result: CopyErrorCode, dataVersion: String) {
        val viewModel = callbacks.target as VelveVioViewModel
        val success: Boolean = result.isSuccess()
        val store: Uri = DeviceInfo.storeUri
        val context: Context = com.bumptech.glide.d.E().appContext
        val handler = holder.primary as MultiTypeHandler
        // The caller is read before setCaller("") clears it, so the report below still goes to the
        // original caller.
        val caller = holder.getCaller()
        KidsUtils.logWarning(
            KidsUtils(9), "b", "delete Custom zip Resources")
        // Extracted resources are deleted whether the apply succeeded or failed.
        SdkUtils.deleteRecursively(CustomZipRepository.resourcePath.value as String)
        if (success) {
            handler.putStringPreference("support_sdk_version", "12.1.99")
            handler.putStringPreference("custom_sdk_version", dataVersion)
        }
        holder.setCaller("")
        handler.removePreference("zip_uri")
        // The report is broadcast before the branch below, so it is sent even on the path that
        // terminates the process.
        sendReport(context, caller, result.code)
        if (success) {
            viewModel.log("re-start StartActivity")
            viewModel.applyDone.value = true
        } else {
            com.bumptech.glide.c.q(context)
            ProcessHelper.terminate()
        }
        viewModel.integrityPassed.value = true
    }

    override fun resetCustomData() {
        // Clears all preferences except plugin_path, the caller and zip_version, which are read
        // before the clear and written back. A missing zip_version comes back as "".
        val repository = this.repository
        ObjectHolder(0xf).deleteCustomResources()
        KidsUtils.logWarning(
            KidsUtils(9), "b", "delete Custom zip Resources")
        SdkUtils.deleteRecursively(CustomZipRepository.resourcePath.value as String)
        val repositoryHolder = repository.holder
        val pluginPath = repositoryHolder.getPluginPath()
        val caller = repositoryHolder.getCaller()
        val handler = repositoryHolder.primary as MultiTypeHandler
        val stringPreference = handler.getStringPreference("zip_version") ?: ""
        (handler.prefs as SharedPreferences).edit().clear().apply()
        handler.putStringPreference("plugin_path", pluginPath)
        repositoryHolder.setCaller(caller)
        handler.putStringPreference("zip_version", stringPreference)
    }

    override fun markApplyFailed() {
        super.markApplyFailed()
        val t: Result<Unit> =
            runCatching<Unit> {
                val zipUri = this.zipUri
                val directory = SdkUtils.ensureDirectory(this.cacheDir.value as String)
                val file = File(directory, "KidsData.zip")
                val instance = AppFacade()
                instance.holder = file
                // Only uris from the Knox provider are copied
                instance.payload = if (zipUri.authority == "com.sec.knox.kccagent.provider")
                    zipUri
                else
                    null
                instance.copyUriToFile()
            }
        val exceptionOrNull: Throwable? = t.exceptionOrNull()
        // A failed copy throws here, so the unzip step is never tried.
        if (exceptionOrNull != null) {
            throw CopyException(
                exceptionOrNull.message,
                CopyErrorCode.PRECONDITION_FAIL_GET_ZIP_FILE_FROM_KC_URI
            )
        }
        val t2: Result<Unit> =
            runCatching<Unit> {
                val zipFilePath = this.cacheDir.value as String + "KidsData.zip"
                val extraFolderPath = this.cacheDir.value as String + "kc_custom"
                val deserializer = MetadataDeserializer()
                deserializer.data = zipFilePath
                deserializer.extra = extraFolderPath
                deserializer.unzipTo()
            }
        val exceptionOrNull2: Throwable? = t2.exceptionOrNull()
        if (exceptionOrNull2 != null) {
            throw CopyException(
                exceptionOrNull2.message,
                CopyErrorCode.PRECONDITION_FAIL_UNZIP
            )
        }
    }

    override fun onCustomError(activity: StartActivity, customError: CopyErrorCode) {
        // The report is sent before the base handler terminates the process.
        sendReport(activity, this.holder.getCaller(), customError.code)
        super.onCustomError(activity, customError)
    }

    override fun notifyChanged() {
        val uriStr: String = zipUri.toString()
        val handler = holder.primary as MultiTypeHandler
        // An empty uri string removes the preference rather than storing "".
        if (uriStr.length == 0) {
            handler.removePreference("zip_uri")
        } else {
            handler.putStringPreference("zip_uri", uriStr)
        }
        super.notifyChanged()
    }

    companion object {
        @JvmStatic
        fun sendReport(context: Context, packageName: String?, code: Int) {
            val intent: Intent = Intent("com.sec.android.app.torverel.ACTION_SEND_REPORT")
            intent.setPackage(packageName)
            intent.putExtra("result", code)
            context.sendBroadcast(intent)
        }
    }
}
