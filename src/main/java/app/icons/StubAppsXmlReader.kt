/*
 * Gathers the device facts and the open stub_apps.xml parser that DataSupplier's type 0 needs, all
 * fixed at construction; the caller closes the parser.
 */
package app.icons

import android.os.Build
import app.prefs.DeviceInfo
import com.sec.android.app.torverel.R

class StubAppsXmlReader {
    /**
     * True when the device has no voice capability.
     */
    val isWifi = !com.bumptech.glide.d.E().hasVoiceCapability()
    val isTablet = DeviceInfo.isTablet()
    val isUos = Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU
    val xmlParser = com.bumptech.glide.d.E().context.resources.getXml(R.xml.stub_apps)
    val hotseatPackageList = ArrayList<String>()
    val hidablePackageList = ArrayList<String>()

    /**
     * Non-tablets use plain "hotseat"; tablets add "_tablet", then "_wifi" when isWifi is false
     * and "_uos" above TIRAMISU, so a tablet with voice on a newer SDK gives
     * "hotseat_tablet_wifi_uos".
     */
    fun buildHotseatTag(): String = StringBuilder("hotseat").apply {
        if (isTablet) {
            append("_tablet")
            if (isWifi.not()) append("_wifi")
            if (isUos) append("_uos")
        }
    }.toString()
}
