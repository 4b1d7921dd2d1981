package holders

/**
 * Holds one value that its readers cast to what they expect (a database holder, preferences), and
 * hands a refresh request on to [onRefresh].
 */
open class ValueHolder(@JvmField var value: Any? = null) {
    @JvmField
    var onRefresh: Runnable? = null

    /** Asks the owner to reload its app data; nothing happens when none listens. */
    fun refreshAppDataIfNeeded() {
        onRefresh?.run()
    }
}
