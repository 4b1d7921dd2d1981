package app.navigation

import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import app.kids.ui.SelectableAdapter
import com.google.android.material.navigation.NavigationBarView

/**
 * Hands a tap on the bottom bar of a list in action mode to the adapter as an action item of
 * that mode (kind 5: the selectable lists' bottom bar).
 */
class NavigationItemListener(
    private val kind: Int,
    private val adapter: SelectableAdapter,
    private val mode: ActionMode,
) : NavigationBarView.OnItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean = adapter.onActionItemClicked(mode, item)
}
