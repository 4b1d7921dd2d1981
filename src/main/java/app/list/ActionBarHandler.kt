package app.list

/** Handles a click on an action bar menu item, by its id. */
interface ActionBarHandler {
    fun handleMenuItem(itemId: Int)
}
