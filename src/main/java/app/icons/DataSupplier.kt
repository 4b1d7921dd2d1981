/*
 * Computes one value chosen by taskType on each invoke, so one class serves as several different
 * suppliers. Type 0 parses stub_apps.xml into the hotseat and hidable package lists. Type 8 reads
 * custom_resource_name.json from the assets. The other types return paths, device flags, a logger
 * or a new store, and any type outside 0 to 12 returns the custom source's cache root. Each invoke
 * evaluates its branch again rather than keeping a result.
 */
package app.icons

import app.device.CustomSourceProvider
import app.config.AppPackages
import app.config.CopyErrorCode
import app.exception.CopyException
import app.customresource.CustomResourcePaths
import app.customresource.CustomResourceStore
import app.diagnostics.DiagnosticsLog
import app.download.DownloadStatus
import app.json.JsonSyntaxError
import app.json.JsonTextParser
import app.prefs.DeviceInfo
import com.sec.android.app.torverel.R
import java.io.IOException
import java.util.logging.Logger
import org.xmlpull.v1.XmlPullParser

class DataSupplier(val taskType: Int) : (() -> Any?) {

    override fun invoke(): Any? = when (taskType) {
        0 -> {
            val reader = StubAppsXmlReader()
            val packages = reader.hidablePackageList
            val hotseatPackages = reader.hotseatPackageList

            // Collects package names from the hotseat and hidable sections of stub_apps.xml
            runCatching {
                // The section is set by the last start tag: hidable or the device's hotseat tag
                // selects a list, name leaves it unchanged, and any other tag makes it invalid so
                // its text is skipped.
                var currentSection = "invalid"
                val tagHotseat = reader.buildHotseatTag()
                // use closes the parser when the loop ends or throws.
                reader.xmlParser.use { parser ->
                    while (true) {
                        if (parser.next() != XmlPullParser.END_DOCUMENT) {
                            if (parser.eventType != XmlPullParser.START_TAG) {
                                if (currentSection != "invalid" && parser.eventType == XmlPullParser.TEXT) {
                                    val text = parser.text
                                    // Text inside the hotseat section goes to hotseatPackages;
                                    // text in the hidable section goes to packages.
                                    if (currentSection == "hotseat") hotseatPackages.add(text) else packages.add(text)
                                }
                            } else {
                                val tagName = parser.name
                                when (tagName) {
                                    "hidable" -> currentSection = tagName
                                    tagHotseat -> currentSection = "hotseat"
                                    "name" -> Unit
                                    else -> currentSection = "invalid"
                                }
                            }
                            continue
                        }
                        break
                    }
                }
            }.onFailure {
                // A parse failure is logged, and the lists keep whatever was read before it.
                app.logging.LogHelper.logWarning("Cannot get stub_apps.xml data correctly : ", it.message, "i")
            }

            // Devices without voice capability drop the phone package from both lists.
            if (!reader.isWifi) {
                packages.remove("com.sec.kidsplat.phone")
                hotseatPackages.remove("com.sec.kidsplat.phone")
            }

            // SDK levels above TIRAMISU drop the drawing package from both lists.
            if (reader.isUos) {
                packages.remove("com.sec.kidsplat.drawing")
                hotseatPackages.remove("com.sec.kidsplat.drawing")
            }

            StubPackageData(hotseatPackageList = hotseatPackages, hidablePackageList = packages)
        }
        1 -> CustomResourcePaths.rootPath.value as String
        // Appended straight onto the root path, with no separator added.
        2 -> (CustomResourcePaths.rootPath.value as String) + "kc_custom"
        3 -> AppPackages.getVoiceCallPackageName()
        4 -> CustomResourceStore()
        5 -> com.bumptech.glide.d.E().context.filesDir.absolutePath + "/custom_temp/"
        6 -> com.bumptech.glide.d.E().context.resources.getDimensionPixelOffset(R.dimen.winset_basic_margin_horizontal)
        7 -> Unit
        8 -> {
            val context = com.bumptech.glide.d.E().context
            runCatching {
                val text = context.assets.open("custom_resource_name.json").use { stream ->
                    stream.reader().use { reader -> reader.readText() }
                }
                // The cast checks only that the result is a Map; a JSON value of another type
                // throws ClassCastException and is reported as UNKNOWN_ERROR.
                JsonTextParser().parse(text) as Map<String, String>
            }.getOrElse { throwable ->
                val source = if (throwable is JsonSyntaxError) {
                    CopyErrorCode.COPY_FAIL_JSON_SYNTAX_EXCEPTION_WHEN_READ
                } else if (throwable is IOException) {
                    CopyErrorCode.COPY_FAIL_IO_EXCEPTION_WHEN_READ_BYTES
                } else {
                    CopyErrorCode.UNKNOWN_ERROR
                }
                throw CopyException(throwable.message, source)
            }
        }
        // True when the custom source has no items or everything is fully downloaded.
        9 -> !CustomSourceProvider.hasItems() || DownloadStatus.isFullyDownloaded
        10 -> DeviceInfo.isQ7mqDevice()
        11 -> DeviceInfo.isH8qDevice()
        12 -> Logger.getLogger(DiagnosticsLog.TAG)
        else -> CustomSourceProvider.getCustomSource().cacheRoot
    }
}
