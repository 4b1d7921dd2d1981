/*
 * Drives a selectable grid of media items, with the fragment's selectedMediaHashMap, keyed by each
 * record's info.key, holding which items are picked. Select-all, deselect-all, the all-selected
 * check and checkbox binding all read or write that map before deferring to SelectableAdapter.
 * When the action-mode done action fires, the adapter logs how many items are picked and hands
 * them to the fragment's view model to start curation. Before action mode is prepared, the picked
 * keys are turned back into list positions so the base selection matches the map.
 */
package album.media

import android.view.Menu
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.view.ActionMode
import androidx.recyclerview.widget.RecyclerView
import app.bitmap.AccessibilityUtils
import app.kids.ui.ActionCallbacks
import app.kids.ui.SelectableAdapter
import app.media2.ImageLoaderProvider.instance as ProfileImageLoaders
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sec.android.app.torverel.R
import garririo.domain.model.KidsRecord
import analytics.AnalyticsHelper

class ImportMediaAdapter(
    private val fragment: MediaImportFragment,
    bottomNavigationView: BottomNavigationView?
) : SelectableAdapter(
    fragment.requireActivity(), R.menu.action_mode_add, "Page226", bottomNavigationView, true
), ActionCallbacks {
    /**
     * Shared loader that draws each record's thumbnail into its cell in onBindViewHolder.
     */
    private val imageLoader = ProfileImageLoaders

    init {
        // Registers this adapter as the done listener, so the base adapter routes the action-mode
        // done action to onActionDone.
        actionDoneListener = this
    }

    override fun onActionDone() {
        // Copies the map's values into a list, so curation gets a fixed list rather than a live
        // view of the map.
        val selectedItems = fragment.selectedMediaHashMap.values.toList()
        // An empty selection resets doneClicked to 0 and launches no curation.
        if (selectedItems.isEmpty()) {
            doneClicked = 0
        } else {
            // The event value is the item count, so picking 3 items logs 3L.
            selectedItems.size.toLong().let {
                AnalyticsHelper.logScreenEvent(
                    it, "Page226", "event2076"
                )
            }
            fragment.viewModel.launchCuration(selectedItems)
        }
    }

    /**
     * The count comes from the shared map, not from positions tracked by the base adapter.
     */
    override val selectedItemCount: Int
        get() = fragment.selectedMediaHashMap.size

    /**
     * Always false, so the base adapter never treats this list as single-item.
     */
    override fun isSingleItem(): Boolean {
        return false
    }

    /**
     * Returns false at the first item whose key is not in the map; if every key is found, it still
     * needs a non-zero selectedCount to return true.
     */
    override fun isAllSelected(): Boolean {
        items.forEachIndexed { index, _ ->
            if (!fragment.selectedMediaHashMap.containsKey((getItem(index) as KidsRecord?)?.info?.key)) {
                return false

            }
        }
        return selectedCount != 0
    }

    /**
     * Only keys of items in the current list are removed; the map is cleared before super so both
     * views of the selection agree.
     */
    override fun deselectAll() {
        items.forEachIndexed { index, _ ->
            fragment.selectedMediaHashMap.remove((getItem(index) as KidsRecord?)?.info?.key)
        }
        super.deselectAll()
    }

    /**
     * Null records are skipped; each record is stored under its info.key before super marks all
     * positions selected.
     */
    override fun selectAll() {
        items.forEachIndexed { index, _ ->
            (getItem(index) as KidsRecord?)?.let { file ->
                fragment.selectedMediaHashMap[file.info.key] = file
            }
        }
        super.selectAll()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val tempView = LayoutInflater.from(fragment.context).inflate(
            R.layout.list_item_import_media_file, viewGroup, false
        )
        val checkItemHolder = CheckItemHolder(tempView)
        checkItemHolder.iconView = tempView.findViewById(R.id.thumbnail_img)
        checkItemHolder.checkBox = tempView.findViewById(androidx.appcompat.R.id.checkbox)
        checkItemHolder.containerLayout = tempView.findViewById(R.id.video_item)
        checkItemHolder.badgeView = tempView.findViewById(R.id.video_icon)
        checkItemHolder.labelView = tempView.findViewById(R.id.video_time)
        // Center-crop fills the square cell with the thumbnail.
        checkItemHolder.iconView.scaleType = ImageView.ScaleType.CENTER_CROP

        return checkItemHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as CheckItemHolder
        val labelView = itemHolder.badgeView
        val containerLayout = itemHolder.containerLayout
        val imageView = itemHolder.iconView
        // The background is applied before the null check, so even a position with no record gets
        // it.
        applyItemBackground(itemHolder, position)
        val file = getItem(position) as KidsRecord? ?: return
        imageLoader.displayMediaThumbnail(file, imageView)
        imageView.tag = file.info
        // The check is case-sensitive, so only a lowercase "video" in the subtitle shows the
        // overlay and the duration label set from startTime.
        if (file.subtitle?.contains("video", false) == true) {
            containerLayout.visibility = View.VISIBLE
            labelView.visibility = View.VISIBLE
            itemHolder.labelView.text = com.bumptech.glide.d.formatDuration(file.startTime)
        } else {
            containerLayout.visibility = View.GONE
            labelView.visibility = View.GONE
        }
        // The checkbox state is read from the map on every bind, so recycled cells show the right
        // state after scrolling.
        itemHolder.checkBox.isChecked = fragment.selectedMediaHashMap.containsKey(file.info.key)
        itemHolder.itemView.contentDescription = AccessibilityUtils.checkboxDescription(
            file.title, fragment.mediaAdapter.selectedPositions[position]
        )
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        val ids = ArrayList<Int>()
        // Rebuilds positions from the map; with item keys A, B, C and A and C picked, ids becomes
        // [0, 2].
        items.forEachIndexed { index, _ ->
            if (fragment.selectedMediaHashMap.containsKey((getItem(index) as KidsRecord?)?.info?.key)) {
                ids.add(index)
            }
        }
        fragment.mediaAdapter.restoreSelection(ids)
        super.onPrepareActionMode(mode, menu)
        return true
    }
}
