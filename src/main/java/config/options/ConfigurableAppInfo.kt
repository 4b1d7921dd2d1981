/*
 * Describes an app entry with an icon URL, activity name and text removable flag; the entry is
 * removable unless that flag is exactly "false".
 */
package config.options

class ConfigurableAppInfo(
    kidId: Int,
    packageName: String,
    apkPath: String?,
    screenId: Int,
    cellIndex: Int,
    packedFlag: Int,
    val iconUrl: String?,
    val activityName: String?,
    val removableFlag: String?
) : AppInfo2(kidId, packageName, apkPath, screenId, cellIndex, packedFlag) {
    override fun isRemovable(): Boolean {
        return removableFlag?.toBooleanStrictOrNull() ?: true
    }
}
