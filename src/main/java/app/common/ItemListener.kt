package app.common

import app.kids.ui.CheckListener
import app.kids.ui.SelectionListener

/**
 * Hears that a list item was checked or unchecked; a selectable list takes it as its click listener
 * and as its selection callback.
 */
interface ItemListener : SelectionListener, CheckListener {
    override fun onItemChecked(position: Int, isChecked: Boolean)
}
