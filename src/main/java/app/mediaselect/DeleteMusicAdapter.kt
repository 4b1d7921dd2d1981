/*
 * Lists music records with checkboxes that appear only while action mode is active, and deletes
 * the checked ones when the action is confirmed. onActionDone collects the checked items by
 * position, logs the count, and launches a DeleteItemsCoroutine in the owner's view model scope.
 * It then sets the owner's selection state to FINISHED; MusicStateObserver passes that state on
 * with the next list it receives.
 */
package app.mediaselect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.bitmap.AccessibilityUtils
import app.kids.ui.ActionCallbacks
import app.kids.ui.DeleteItemsCoroutine
import app.kids.ui.MediaViewModel
import app.kids.ui.SelectableAdapter
import app.kids.ui.SelectionState
import app.media2.AlbumArtHolder
import app.media2.AlbumArtLoader
import analytics.AnalyticsHelper
import garririo.domain.model.KidsRecord
import kotlinx.coroutines.launch
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.R.id as ViewIds

class DeleteMusicAdapter(
    val owner: MusicListFragment,
    bottomNavigation: BottomNavigationView?
) : SelectableAdapter(owner.requireActivity(), R.menu.action_mode_delete, "Page228", bottomNavigation, false), ActionCallbacks {

    /**
     * Assigns itself as the base adapter's actionDoneListener, so the onActionDone below is the
     * one that listener holds.
     */
    init { actionDoneListener = this }

    override fun onActionDone() {
        val selected = ArrayList<Any?>()
        // selectedPositions is indexed by adapter position; with five items and positions 1 and 3
        // checked, two items are collected in list order.
        for (i in items.indices) {
            if (selectedPositions[i]) selected.add(getItem(i))
        }
        // With nothing checked, doneClicked is reset to 0 and no delete starts, but the selection
        // state is still set below.
        if (selected.isEmpty()) { doneClicked = 0 } else {
            AnalyticsHelper.logScreenEvent(selectedCount.toLong(), "Page228", "event2080")
            val mediaViewModel = owner.viewModel
            // Null entries are dropped before the records are handed to the coroutine, which runs
            // in the view model's scope rather than the adapter's.
            mediaViewModel.viewModelScope.launch(mediaViewModel.scope, block = DeleteItemsCoroutine(mediaViewModel, selected.filterNotNull(), null, 0))
        }
        // Set on every path; the observer hands it to the RecyclerView when the next list arrives
        // and then resets it to NONE.
        owner.selectionState = SelectionState.FINISHED
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(owner.context).inflate(R.layout.list_item_music, viewGroup, false)
        return ItemViewHolder(view).apply {
            thumbnail = view.findViewById(ViewIds.music_thumbnail)
            title = view.findViewById(ViewIds.music_title)
            container2 = view.findViewById(ViewIds.music_divider)
            container = view.findViewById(ViewIds.list_item_container)
            checkBox = view.findViewById(ViewIds.music_delete_checkbox)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val holder = viewHolder as ItemViewHolder
        applyItemBackground(holder, i)
        // A null item keeps only the background set by applyItemBackground.
        val item = getItem(i) as KidsRecord? ?: return
        val checked = isActionModeActive
        holder.run {
            if (checked) {
                checkBox?.visibility = View.VISIBLE
                checkBox?.isChecked = selectedPositions[i]
                // Checked rows get the selected colour; unchecked rows get 0, the same value as
                // Color.TRANSPARENT.
                itemView.setBackgroundColor(if (checkBox?.isChecked == true) owner.resources.getColor(R.color.winset_list_selected_background_color, null) else 0)
                itemView.contentDescription = AccessibilityUtils.checkboxDescription(item.title, checkBox?.isChecked == true)
            } else {
                checkBox?.visibility = View.GONE
                checkBox?.isChecked = false
                itemView.setBackgroundColor(android.graphics.Color.TRANSPARENT)
                itemView.contentDescription = item.title
            }
        }
        holder.title.text = item.title
        val albumArtUri = AlbumArtLoader.albumArtUri
        // The thumbnail is looked up by the record's endTime.
        AlbumArtHolder.instance.loadAlbumArt(item.endTime, holder.thumbnail)
        // The divider is hidden under the last row only.
        holder.container2.visibility = if (isLastPosition(i)) View.GONE else View.VISIBLE
    }
}
