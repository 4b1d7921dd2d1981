package app.menu

import android.view.MenuItem

/** Helpers for the items of the option menus. */
object MenuItemUtils {
    /** What talkback reads for an item: the given text, or else the item's title. */
    @JvmStatic
    fun descriptionOf(item: MenuItem, description: CharSequence?): CharSequence? = description ?: item.title
}
