package apps

import config.options.AppInfo2

/**
 * Matches an app entry against an already allowed app, by package name. kind tells the list it is
 * used on (1 the pending list, 2 the selected list); the rule is the same for both.
 */
class AppKey(private val allowedApp: Any?, val kind: Int) : (Any?) -> Boolean {
    override fun invoke(app: Any?): Boolean {
        val packageName = (app as AppInfo2).packageName
        return if (allowedApp is AppInfo2) allowedApp.packageName == packageName else allowedApp == packageName
    }
}
