package app.bottombar

import app.kids.ui.SelectableAdapter

/**
 * Run when the bottom bar's show or hide animation ends: the bar takes the requested visibility
 * and the adapter records it, so that a second request for the same visibility is skipped.
 */
class BottomBarVisibilityCallback(private val visibility: Int, private val adapter: SelectableAdapter) : Runnable {
    override fun run() {
        adapter.bottomBarVisibility = visibility
        adapter.bottomNavigationView?.visibility = visibility
    }
}
