package install

/**
 * One kids app of the update check: its [packageName] and short [name], then the app store's
 * answer for it. [state] 2 means that a newer version is available; [amount] is the download size
 * that the store gives ("0" until it answers); [extra] is the store's own detail for the entry.
 */
class UpdateEntry(val packageName: String?, val name: String?) {
    var appId: String? = null
    var versionCode: String? = null
    var versionName: String? = null
    var extra: String? = null
    var state: Int = 0
    var amount: String = "0"
}
