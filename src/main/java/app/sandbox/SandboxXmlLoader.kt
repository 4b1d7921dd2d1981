/*
 * Parses the R.xml.sb resource into DepthItem entries and records its version. loadData walks the
 * pull-parser events, readTag turns each known start tag into the current section, and each text
 * node becomes an entry whose type buildEntry picks from that section. Any exception, text outside
 * a known section included, empties the list and sets version to -1.
 */
package app.sandbox

import android.content.res.XmlResourceParser
import app.logging.LogHelper
import app.prefs.DeviceInfo
import com.bumptech.glide.d
import com.sec.android.app.torverel.R
import loader.AbstractLoader
import java.util.concurrent.CopyOnWriteArrayList
import org.xmlpull.v1.XmlPullParser
import tree.DepthItem
import util.normalizePackageName

class SandboxXmlLoader : AbstractLoader() {
    val xmlResId: Int = R.xml.sb
    /**
     * -1 before a version is read and after a failed load; 0 when the version text is missing or
     * not a whole number.
     */
    var version = -1

    companion object {
        private const val TAG = "c"
        private const val TAG_PREFERRED_PKGS_W_ACTIVITIES = "cp_alo"
        private const val TAG_BLACKLIST_W_ACTIVITIES = "cp_blo"
        private const val TAG_PREFERRED_PKGS_WO_ACTIVITIES = "pk_alo"
        private const val TAG_BLACKLIST_WO_ACTIVITIES = "pk_blo"
        private const val TAG_BLACKLIST_WO_ACTIVITIES_PATH = "pk_blo_path"
        private const val TAG_PREINSTALL_PKGS_WO_ACTIVITIES = "pk_pre_alo"
        private const val TAG_VERSION = "version"

        @Throws(IllegalArgumentException::class)
        fun buildEntry(
            spPrePair: String,
            entry: String,
        ): DepthItem {
            return when (spPrePair) {
                // Each known section maps to a fixed type: text under cp_alo becomes
                // DepthItem(entry, 8).
                TAG_PREFERRED_PKGS_W_ACTIVITIES -> DepthItem(entry, 8)
                TAG_BLACKLIST_W_ACTIVITIES -> DepthItem(entry, 4)
                TAG_PREFERRED_PKGS_WO_ACTIVITIES -> DepthItem(entry, 2)
                TAG_BLACKLIST_WO_ACTIVITIES -> DepthItem(entry, 1)
                TAG_BLACKLIST_WO_ACTIVITIES_PATH -> DepthItem(entry, 128)
                TAG_PREINSTALL_PKGS_WO_ACTIVITIES -> DepthItem(entry, 64)
                else -> throw IllegalArgumentException("$TAG - Invalid type Exception")
            }
        }
    }

    override fun loadData() {
        val oldItems = items as CopyOnWriteArrayList
        try {
            val tempItems: MutableList<DepthItem> = ArrayList()
            val myStoreUri = DeviceInfo.storeUri
            d.E()
                .context
                .resources
                .getXml(xmlResId)
                .use { parser ->
                    var spPrePair = "none"
                    // Skips the start-of-document event. spPrePair starts as "none", which
                    // buildEntry rejects, so text before any section aborts the load.
                    parser.next()
                    var event = parser.eventType
                    while (event != XmlPullParser.END_DOCUMENT) {
                        when (event) {
                            XmlPullParser.START_TAG -> spPrePair = readTag(parser, spPrePair)
                            XmlPullParser.TEXT ->
                                parser.text?.takeIf { it.isNotEmpty() }?.let { entry ->
                                    val trimedEntry = entry.trim()
                                    // The section stays in force until another known tag replaces
                                    // it, so closing tags do not reset it.
                                    val pkgPermName = trimedEntry.normalizePackageName()
                                    tempItems.add(buildEntry(spPrePair, pkgPermName))
                                }
                        }
                        event = parser.next()
                    }
                }

            // Items change only after the whole document is parsed; on failure the catch empties
            // them instead of leaving a partial list.
            oldItems.clear()
            oldItems.addAll(tempItems)
        } catch (e: Exception) {
            LogHelper.logWarning("Cannot get SandBox xml data correctly : ", e.message, TAG)
            version = -1
            oldItems.clear()
        }
    }

    fun readTag(
        parser: XmlResourceParser,
        prePairEntry: String,
    ): String {
        // A start tag without a name keeps the current section.
        val prePair = parser.name ?: return prePairEntry
        return when (prePair) {
            TAG_PREFERRED_PKGS_W_ACTIVITIES,
            TAG_BLACKLIST_W_ACTIVITIES,
            TAG_PREFERRED_PKGS_WO_ACTIVITIES,
            TAG_BLACKLIST_WO_ACTIVITIES,
            TAG_BLACKLIST_WO_ACTIVITIES_PATH,
            TAG_PREINSTALL_PKGS_WO_ACTIVITIES,
            -> {
                prePair
            }

            TAG_VERSION -> {
                // Reads ahead to the version text; the loop's next() then steps past it, so the
                // number never becomes an entry.
                parser.next()
                version = parser.text?.trim()?.toIntOrNull() ?: 0
                prePairEntry
            }

            else -> prePairEntry
        }
    }
}
