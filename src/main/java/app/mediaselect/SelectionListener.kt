package app.mediaselect

import app.kids.ui.CheckListener

/**
 * Tells the add-music list which track was checked or unchecked: kind 0 for a tap on a row, 1 for
 * a check made by pressing and dragging over rows. Both go into the selection of the screen.
 */
class SelectionListener(private val fragment: AddMusicFragment2, private val kind: Int) :
    app.kids.ui.SelectionListener, CheckListener {

    override fun onItemChecked(position: Int, view: Boolean) {
        fragment.toggleSelection(position, view)
    }
}
