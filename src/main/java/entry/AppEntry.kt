package entry

/**
 * A kids app that the About screen lists for its update check: the package, its short name, the
 * update's size in MB as the app store reports it ("0" until it is known) and its state (2: an
 * update is available and chosen).
 */
class AppEntry(@JvmField val packageName: String, @JvmField val name: String) {
    @JvmField
    var amount: String = "0"

    @JvmField
    var state: Int = 0
}
