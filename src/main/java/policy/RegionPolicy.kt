package policy

import locale.Region

/** The region whose rules the program follows, set once the device's country is known. */
object RegionPolicy {
    @JvmStatic
    var region: Region? = null
}
