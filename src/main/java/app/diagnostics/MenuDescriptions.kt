package app.diagnostics

import android.content.Context
import android.view.MenuItem
import androidx.core.view.MenuItemCompat
import app.menu.MenuItemUtils

/** Sets what talkback reads for this menu item: [description], or the item's title. */
fun MenuItem.setMenuDescription(context: Context, description: CharSequence?) {
    MenuItemCompat.setContentDescription(this, MenuItemUtils.descriptionOf(this, description))
}

/**
 * Refreshes the settings item when the menu is prepared. Stock menus draw no "new" badge on an
 * item, so only its description is set again.
 */
fun updateNewBadge(item: MenuItem, context: Context) {
    item.setMenuDescription(context, null)
}
