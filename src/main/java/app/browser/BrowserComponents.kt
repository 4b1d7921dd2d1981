package app.browser

import app.theme.ThemeResources

/** What the kids browser's service is started with. */
object BrowserComponents {
    /** The partner bookmark that the theme gives the browser, or null when the theme has none. */
    @JvmStatic
    fun getComponents(): String? = ThemeResources.urlParams
}
