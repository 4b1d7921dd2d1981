package region

import app.bitmap.LocaleUtils

/** Regions where the program may use the network only after the parent allows it. */
object RegionChecker {
    @JvmStatic
    fun isRestricted(): Boolean = LocaleUtils.isChina
}
