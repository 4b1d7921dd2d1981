package app.usage3

import tree.DepthItem

/**
 * One of the sandbox's app lists (the classic or the custom blocklist or allowlist), refilled from
 * the sandbox entries by their flags. A launch matches it by package ([packages]), by activity
 * class ([entries]) or by package prefix ([extraEntries]); [prefixes] names the activities that a
 * package entry does not cover.
 */
class SandboxAppList(val prefixes: Set<String> = emptySet()) {
    var packages: Set<DepthItem> = HashSet()
    var entries: Set<DepthItem> = HashSet()
    var extraEntries: Set<DepthItem> = HashSet()

    /** The packages of the kid's app list, and those that another app shared with TorveRel. */
    var components: MutableSet<String> = HashSet()
    var sharedApps: MutableSet<String> = HashSet()

    /** While one of [allowedKeys] is in front, the store packages in [samsungAppsPackages] are blocked. */
    var allowedKeys: Set<String> = HashSet()
    var samsungAppsPackages: Set<String> = HashSet()

    fun hasComponent(packageName: String?): Boolean = packages.any { it.name == packageName }

    fun hasPackage(className: String?): Boolean = entries.any { it.name == className }

    fun hasPrefix(packageName: String?): Boolean =
        packageName != null && extraEntries.any { packageName.startsWith(it.name) }
}
