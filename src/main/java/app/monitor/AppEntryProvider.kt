package app.monitor

/** Hands out the app rows that plug-in sources add to the home: all of them, or those of one page. */
interface AppEntryProvider {
    fun fetchAllPlugins(): ArrayList<*>

    fun queryIndexedPlugins(page: Int): ArrayList<*>
}
