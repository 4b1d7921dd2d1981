/*
 * Serves copy sources from another installed package's resources instead of from disk. open() must
 * run first. It builds the package context and two Resources objects fixed to portrait and
 * landscape, which the other methods read through lateinit fields. getResourceId turns names into
 * drawable IDs, and landscape lookups go through landscapeRes so Android picks -land resources.
 */
package app.resource

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.util.TypedValue
import app.bitmap.PackageUtils
import app.config.CopyErrorCode
import app.exception.CopyException
import app.prefs.DeviceInfo
import app.util.KidsUtils
import com.bumptech.glide.d
import java.io.InputStream

class ThemeResources(private val packageName: String) : StorageSource() {
    private lateinit var packageContext: Context
    private lateinit var portraitRes: Resources
    private lateinit var landscapeRes: Resources

    override fun getName(): String = runCatching {
            PackageUtils.getApplicationInfo(d.E().appContext, packageName, PackageManager.GET_META_DATA)
                .metaData.getString("com.sec.android.app.torverel.SDK.version")!!
        }.getOrElse { throw CopyException(it.message, CopyErrorCode.PRECONDITION_FAIL_DATA_VERSION_NOT_FOUND) }

    /**
     * use closes the AssetFileDescriptor after its length is read. A name that is not found gives
     * ID 0, the raw lookup then throws, and that is reported as a size failure.
     */
    override fun getSize(name: String, landscape: Boolean): Long = runCatching {
        val resources = if (landscape) landscapeRes else portraitRes
        resources.openRawResourceFd(getResourceId(name)).use {
            it.length
        }
    }.getOrElse { throw CopyException("Invalid file : $name msg : ${it.message}", CopyErrorCode.COPY_FAIL_GET_FILE_SIZE) }

    override fun openStream(): InputStream = runCatching {
        packageContext.assets.open("custom_data.json")
    }.getOrElse { e ->
        if (e is NullPointerException) {
            // Only a NullPointerException is mapped. Any other failure, including an
            // UninitializedPropertyAccessException before open(), is rethrown unchanged.
            throw CopyException(e.message, CopyErrorCode.JSON_PARSING_FAIL_ASSET_MANAGER_NULL)
        }
        throw e
    }

    override fun openFile(fileName: String, landscape: Boolean): InputStream = runCatching {
        val resources = if (landscape) landscapeRes else portraitRes
        resources.openRawResource(getResourceId(fileName))
    }.getOrElse { throw CopyException("Invalid file : $fileName msg : ${it.message}", CopyErrorCode.COPY_FAIL_GET_INPUT_STREAM) }

    override fun exists(filename: String): Boolean {
        val resId = getResourceId(filename)
        if (resId == 0) {
            return false
        }
        val value = TypedValue()
        // value.string holds the path of the file Android picked for landscape. For example,
        // res/drawable-land-xhdpi/a.png gives the folder res/drawable-land-xhdpi, which splits
        // into res/drawable, land and xhdpi, so the result is true. A plain res/drawable/a.png
        // gives false.
        landscapeRes.getValue(resId, value, true)
        return value.string.toString().substringBeforeLast('/').split('-').contains("land")
    }

    override fun open() {
        runCatching {
            // The package context is created first because both Resources objects are derived from
            // it.
            packageContext = d.E().appContext.createPackageContext(packageName, 0)
            portraitRes = createConfiguredResources(Configuration.ORIENTATION_PORTRAIT, packageContext)
            landscapeRes = createConfiguredResources(Configuration.ORIENTATION_LANDSCAPE, packageContext)
        }.onFailure {
            when (it) {
                is PackageManager.NameNotFoundException -> throw CopyException("No theme package : $packageName, msg : ${it.message}", CopyErrorCode.JSON_PARSING_FAIL_NAME_NOT_FOUND)

                is NullPointerException, is UninitializedPropertyAccessException -> throw CopyException(it.message, CopyErrorCode.JSON_PARSING_FAIL_OTHER_CONTEXT_NULL)

                else -> throw it
            }
        }
    }

    private fun getResourceId(resourceName: String): Int {
        if (resourceName.isEmpty()) {
            return 0
        }
        // Everything from the first dot on is dropped, so icon.9.png becomes icon.
        val strippedName = resourceName.let {
            val extensionSeparator = it.indexOf('.')
            if (extensionSeparator == -1) resourceName else it.substring(0, extensionSeparator)
        }
        // On tablets a "_tablet" variant of the drawable is preferred when present
        val idTablet = if (isTablet) portraitRes.getIdentifier("${strippedName}_tablet", "drawable", packageName)
        else 0
        // Both lookups go through portraitRes. When neither finds a drawable, 0 is returned, which
        // exists() treats as absent.
        return if (idTablet == 0) portraitRes.getIdentifier(strippedName, "drawable", packageName) else idTablet
    }

    companion object {
        /**
         * Evaluated once when the companion object is initialized, so the result holds for the
         * life of the class.
         */
        private val isTablet = run {
            d.E()
            DeviceInfo.isTablet()
        }
        /**
         * The configuration is copied so the package context's own one is untouched. Only the
         * orientation changes, and the new configuration context resolves qualifiers such as -land
         * against it.
         */
        private fun createConfiguredResources(orientation: Int, context: Context): Resources =
            Configuration(context.resources.configuration)
                .apply { this.orientation = orientation }
                .also { KidsUtils.logWarning(KidsUtils(9), "a", "getResources : density = ${it.densityDpi}, orientation = $orientation") }
                .let { context.createConfigurationContext(it).resources }
    }
}
