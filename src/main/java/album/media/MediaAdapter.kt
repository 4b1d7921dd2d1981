/*
 * Shows a selectable list of media records with thumbnails and deletes the checked ones.
 * onCreateViewHolder finds each row's views once, and onBindViewHolder fills them from the record
 * and from the selection kept by the SelectableAdapter base. onConfirmDelete, reached through the
 * ActionCallbacks registered in init, collects the checked records, passes them to the fragment's
 * view model and marks the selection FINISHED.
 */
package album.media

import analytics.AnalyticsHelper
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bitmap.AccessibilityUtils
import app.kids.ui.ActionCallbacks
import app.kids.ui.SelectableAdapter
import app.kids.ui.SelectionState
import app.media2.ImageLoaderProvider
import app.media2.ProfileImageLoader
import com.bumptech.glide.d
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sec.android.app.torverel.R
import garririo.domain.model.KidsRecord

class MediaAdapter(
    private val fragment: AlbumFragment,
    navBar: BottomNavigationView?,
) : SelectableAdapter(
    fragment.requireActivity(),
    R.menu.action_mode_delete,
    "Page222",
    navBar,
    false,
),
    ActionCallbacks {

    private val thumbnailLoader: ProfileImageLoader = ImageLoaderProvider.instance

    init {
        // Hands this adapter to the base class as its action-done listener, through the
        // ActionCallbacks interface it implements.
        actionDoneListener = this
    }

    override fun onConfirmDelete() {
        // Halts a fling or drag before the selection is read and the list changes.
        if (fragment.recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            fragment.recyclerView.stopScroll()
        }
        AnalyticsHelper.logScreenEvent(selectedCount.toLong(), "Page222", "event2069")
        // Keeps only positions whose flag is true: a map {2: true, 5: false} yields just the item
        // at 2. getItem may give null, so the list can hold nulls.
        val selectedItems = selectedPositions.run {
            mutableListOf<KidsRecord?>().apply {
                for (i in 0 until size()) {
                    if (valueAt(i)) add(getItem(keyAt(i)) as KidsRecord?)
                }
            }
        }
        // With nothing checked the view model is skipped and doneClicked goes back to 0, but the
        // selection still becomes FINISHED.
        if (selectedItems.isEmpty()) {
            doneClicked = 0
        } else {
            fragment.viewModel.deleteItems(selectedItems.toMutableList())
        }
        fragment.selectionState = SelectionState.FINISHED
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val from = LayoutInflater.from(fragment.context)
        return SelectableItemHolder(from.inflate(R.layout.list_item_media, viewGroup, false)).apply {
            iconView = itemView.findViewById(R.id.thumbnail)
            dragHandleView = itemView.findViewById(R.id.file_video_icon)
            titleView = itemView.findViewById(R.id.media_title)
            subtitleView = itemView.findViewById(R.id.media_title_with_sub)
            detailView = itemView.findViewById(R.id.media_subtitle)
            dividerView = itemView.findViewById(R.id.media_divider)
            container = itemView.findViewById(R.id.list_item_container)
            checkBox = itemView.findViewById(R.id.delete_item_check)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as SelectableItemHolder
        val dragHandle = holder.dragHandleView
        val icon = holder.iconView
        val detail = holder.detailView
        val subtitle = holder.subtitleView
        val title = holder.titleView
        val checkBox = holder.checkBox

        applyItemBackground(holder, position)

        // A null record returns here, after the background step, and the row's other views keep
        // what they last showed.
        val kidsRecord = getItem(position) as KidsRecord? ?: return
        thumbnailLoader.displayMediaThumbnail(kidsRecord, icon)
        icon.tag = kidsRecord.info

        // The prefix test is case-sensitive: "video/mp4" takes the two-line branch, while
        // "Video/mp4" or a null subtitle shows the single title.
        if (kidsRecord.subtitle?.startsWith("video", false) == true) {
            // For videos the view held as dragHandleView is shown, and the title moves to the
            // subtitle view above the formatted startTime.
            dragHandle.visibility = View.VISIBLE
            title.visibility = View.GONE
            subtitle.visibility = View.VISIBLE
            detail.visibility = View.VISIBLE
            subtitle.text = kidsRecord.title
            detail.text = d.formatDuration(kidsRecord.startTime)
        } else {
            dragHandle.visibility = View.GONE
            title.visibility = View.VISIBLE
            title.text = kidsRecord.title
            subtitle.visibility = View.GONE
            detail.visibility = View.GONE
        }

        holder.apply {
            if (isActionModeActive) {
                checkBox?.visibility = View.VISIBLE
                // The box mirrors the base class's flag for this position, and the accessibility
                // text carries that checked state.
                checkBox?.isChecked = selectedPositions[position]
                holder.itemView.contentDescription = AccessibilityUtils.checkboxDescription(
                    kidsRecord.title,
                    checkBox?.isChecked == true
                )
            } else {
                checkBox?.visibility = View.GONE
                checkBox?.isChecked = false
                holder.itemView.contentDescription = kidsRecord.title
            }

            // Replaces the background from applyItemBackground: the selected colour for a checked
            // row, which only happens in action mode, else transparent.
            holder.itemView.setBackgroundColor(
                if (checkBox?.isChecked == true) fragment.resources.getColor(
                    R.color.winset_list_selected_background_color,
                    null
                )
                else Color.TRANSPARENT
            )
        }

        // isLastPosition decides which row has no divider.
        holder.dividerView.visibility = if (isLastPosition(position)) View.GONE else View.VISIBLE
    }
}
