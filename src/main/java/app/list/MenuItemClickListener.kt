package app.list

import android.view.MenuItem

/** Told of a click on a menu item; returns whether the click was handled. */
interface MenuItemClickListener {
    fun onMenuItemClick(menuItem: MenuItem): Boolean
}
