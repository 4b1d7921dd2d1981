package b4

import config.options.AppInfo2

/**
 * The apps to place on the home screen. With kind equal to 0, f holds the new home apps and g the new
 * hotseat apps; with 1, f holds the layout already placed and g the apps to add.
 */
class HomeAppsUpdate(@JvmField val kind: Int) {
    @JvmField
    var f: List<AppInfo2>? = null

    @JvmField
    var g: List<AppInfo2>? = null
}
