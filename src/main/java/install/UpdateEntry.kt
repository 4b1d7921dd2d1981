package install

/**
 * One app's answer to the app store's update check. [status] 2 means that a newer version is
 * available; [extra] is the store's own detail for the entry.
 */
data class UpdateEntry(
    val appId: String?,
    val packageName: String?,
    val versionCode: String?,
    val versionName: String?,
    val extra: String?,
    val status: Int,
)
