package app.bitmap

import app.prefs.DeviceInfo
import android.os.Build
import app.kidsmode.util.KidsModeUtils
import com.samsung.android.compat.SEM_PLATFORM_INT

object LocaleUtils {
    /**
     * -1 until first read. Then 1 if the CSC feature equals "true" in any case, else 0.
     */
    var replaceSecBrandState = -1
    var initialized = false
    var cachedRegion: String? = null
    val specialRegionCodes: List<String> = listOf("PAP", "FOP", "LDU")

    /**
     * With the feature on, returns the "<entry>_jpn" string when it exists; otherwise returns
     * originalId.
     */
    fun resolveStringId(originalId: Int): Int {
        if (replaceSecBrandState == -1) {
            replaceSecBrandState = if (DeviceInfo.getCscString("CscFeature_Common_ReplaceSecBrandAsGalaxy")
                    .equals("true", ignoreCase = true)) 1 else 0
            KidsModeUtils.logInfo("s", "isReplaceSecBrandAsGalaxy : $replaceSecBrandState")
        }
        return (if ((replaceSecBrandState == 1))  {
            com.bumptech.glide.d.E().context.resources.run {
                getIdentifier("${getResourceEntryName(originalId)}_jpn", "string", "com.sec.android.app.torverel")
            }
        } else 0)
            .takeIf { it != 0 } ?: originalId
    }

    fun getLocalizedString(resId: Int): String {
        return com.bumptech.glide.d.E().context.getString(resolveStringId(resId))
    }

    val isBrazil: Boolean
        get() = DeviceInfo.getCountryIsoCode().equals("BR", ignoreCase = true)

    val isChina: Boolean
        get() = DeviceInfo.getCountryIsoCode().equals("CN", ignoreCase = true)

    val isSpecialRegion: Boolean
        get() = specialRegionCodes.contains(DeviceInfo.getCscSalesCode())

    val isChinaOrKorea: Boolean
        get() = isChina || DeviceInfo.getCountryIsoCode().equals("KR", ignoreCase = true)

    val usesGalaxyBranding: Boolean
        get() = SEM_PLATFORM_INT >= 160000 || isChina
}
