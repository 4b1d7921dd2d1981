package app.torverel.data

/** The page a screen shows; [page] is null until one is loaded. */
class PageState(private val current: Page?) {
    /** A page of the kid's home, by its row id. */
    class Page(@JvmField val id: Int)

    fun page(): Page? = current
}
