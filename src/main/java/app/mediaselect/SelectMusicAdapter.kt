/*
 * A checkbox adapter that stores selections in selector.selections, keyed by each record's
 * lastUsed rather than by position. The selected count, the all-selected check, select-all,
 * deselect-all and binding all read or change that map. Both the action-done callback and the
 * search action are forwarded to currentFragment as Updatable calls.
 */
package app.mediaselect

import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.bitmap.AccessibilityUtils
import app.kids.ui.ActionCallbacks
import app.kids.ui.SelectableAdapter
import app.media2.AlbumArtHolder
import app.media2.AlbumArtLoader
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.R.id as ViewIds
import garririo.domain.model.KidsRecord

/**
 * Adapter for selecting music individually with checkboxes
 */
open class SelectMusicAdapter(
    activity: FragmentActivity,
    val selector: SelectionSource,
    actionModeMenu: Int,
    screenId: String
) : SelectableAdapter(activity, actionModeMenu, screenId, null, false), ActionCallbacks {

    /**
     * Receives onUpdate and onReset. Null skips the call, and a fragment that is not Updatable
     * makes the cast throw.
     */
    var currentFragment: Fragment? = null

    init { actionDoneListener = this }

    override val selectedItemCount: Int
        get() = selector.selections.size

    override fun isAllSelected(): Boolean {
        for (i in items.indices) {
            // A null item makes the list count as not fully selected.
            val item = getItem(i) as KidsRecord? ?: return false
            if (!selector.selections.containsKey(item.lastUsed)) return false
        }
        // An empty list passes the loop but still reports false.
        return items.size != 0
    }

    override fun isSingleItem(): Boolean = false

    override fun selectAll() {
        for (i in items.indices) {
            // Records sharing a lastUsed share one map entry, and the later one replaces the
            // earlier.
            val item = getItem(i) as KidsRecord?
            if (item != null) selector.selections.put(item.lastUsed, item)
        }
        // The map is filled before the base selectAll runs.
        super.selectAll()
    }

    override fun deselectAll() {
        // Clears the map and the positional state directly, without calling the base deselectAll.
        selector.selections.clear()
        selectedPositions.clear()
        selectedCount = 0
    }

    override fun onActionDone() { (currentFragment as Updatable?)?.onUpdate() }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        super.onCreateActionMode(mode, menu)
        // With no items the mode is finished and false is returned, so selection cannot start on
        // an empty list.
        return if (items.size != 0) true else { actionMode?.finish(); false }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_select_music, viewGroup, false)
        return SelectMusicViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindSelectMusicItem(holder as SelectMusicViewHolder, position)
    }

    open fun bindSelectMusicItem(holder: SelectMusicViewHolder, position: Int) {
        applyItemBackground(holder, position)
        val item = getItem(position) as KidsRecord? ?: return

        val albumArtUri = AlbumArtLoader.albumArtUri
        AlbumArtHolder.instance.loadAlbumArt(item.endTime, holder.thumbnail)

        // The checkbox follows the map, not selectedPositions, so it stays right after the list is
        // reordered.
        val isSelected = selector.selections.containsKey(item.lastUsed)
        holder.checkBox6.isChecked = isSelected
        holder.titleView.text = item.title

        // Subtitle text; empty when the item has none or it resolves to nothing
        holder.subtitleView.text = item.note?.let { note ->
            val context = holder.itemView.context
            // A null result from displayTag becomes an empty subtitle.
            com.bumptech.glide.d.displayTag(context, note) ?: ""
        } ?: ""

        holder.itemView.contentDescription = AccessibilityUtils.checkboxDescription(item.title, isSelected)
        holder.divider.visibility = if (isLastPosition(position)) View.GONE else View.VISIBLE
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        super.onActionItemClicked(mode, item)
        // The search action asks currentFragment to reset; every action reports handled by
        // returning true.
        if (item.itemId == ViewIds.action_search) {
            (currentFragment as Updatable?)?.onReset()
        }
        return true
    }
}
