/*
 * Binds UsageRecord albums into rows with a thumbnail, name, count, video and badge icons, and a
 * divider. While action mode is on, each row also shows a checkbox and a selected background.
 * onConfirmDelete turns the checked positions into records and sends their profiles to the
 * fragment's HomeViewModel, or resets doneClicked when none are checked. Either way it ends the
 * fragment's selection mode. setApplicationIdleState rebinds every row so their enabled state
 * follows the new flag.
 */
package album.media

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.kids.ui.ActionCallbacks
import app.kids.ui.SelectableAdapter
import app.kids.ui.SelectionState
import app.media2.ProfileImageLoader
import app.media2.ImageLoaderProvider
import app.config.DefaultResources
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sec.android.app.torverel.R
import app.bitmap.AccessibilityUtils
import analytics.AnalyticsHelper
import garririo.domain.model.UsageRecord

/**
 * Album list under MediaFragment with a delete action mode. The adapter registers itself as the
 * action-done listener, so onConfirmDelete is called on it.
 */
class MediaListAdapter (private val fragment: MediaFragment, bottomNavigationView: BottomNavigationView?):
    SelectableAdapter(fragment.requireActivity(), R.menu.action_mode_delete, "Page220", bottomNavigationView, false), ActionCallbacks {
    private val imageLoader: ProfileImageLoader = ImageLoaderProvider.defaultLoader

    init {
        actionDoneListener = this
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as FolderItemHolder
        // Rows are enabled only while applicationIdle is true. setApplicationIdleState rebinds all
        // rows, so this line is re-evaluated for each of them.
        itemHolder.itemView.isEnabled = applicationIdle
        val subtitleView2: TextView = itemHolder.subtitleView
        val titleView2: TextView = itemHolder.titleView
        val imageView2: ImageView = itemHolder.iconView
        applyItemBackground(itemHolder, position)

        val activity = getItem(position) as UsageRecord?
        if (activity != null) {
            imageLoader.load(activity, imageView2)
            imageView2.tag = activity.profile
            // The case-sensitive "video" match decides the video icon, and a null subtitle hides
            // it.
            itemHolder.removeView.visibility = if (activity.subtitle != null && activity.subtitle!!.contains("video", false)) VISIBLE else GONE
            itemHolder.badgeView.visibility = if (activity.deleted) VISIBLE else GONE
            titleView2.text = if (activity.profile.volumeId == "0")
                fragment.context?.getString(R.string.internal_storage)
            else
                activity.title
            subtitleView2.text = DefaultResources.formatCount(activity.sortOrder, fragment.requireContext())
            subtitleView2.visibility = VISIBLE

            // The spoken description joins the displayed title with an item-count phrase, for
            // example "Camera" plus the one-item string, or the n-items string formatted with 5.
            val titleSize = titleView2.text
            var title: String
            // Only a count of exactly 1 uses the singular string. Zero and larger counts use the
            // formatted plural.
            if (activity.sortOrder == 1) {
                title = fragment.getString(R.string.talkback_album_1_item)
            }
            else {
                val subSize = activity.sortOrder
                title = fragment.getString(R.string.talkback_album_n_items, subSize)
            }
            title = "$titleSize, $title"

            if (isActionModeActive) {
                itemHolder.checkBox?.apply {
                    visibility = VISIBLE
                    isChecked = selectedPositions[position]
                }
                // A missing checkbox counts as unchecked, so such a row keeps a transparent
                // background.
                itemHolder.itemView.setBackgroundColor(if (itemHolder.checkBox?.isChecked == true) fragment.resources.getColor(R.color.winset_list_selected_background_color, null) else Color.TRANSPARENT)
                itemHolder.itemView.contentDescription = AccessibilityUtils.checkboxDescription(title, itemHolder.checkBox?.isChecked == true)
            }
            else {
                // Outside action mode the checkbox is hidden and cleared, so a recycled row
                // carries no stale check.
                itemHolder.checkBox?.apply {
                    visibility = GONE
                    isChecked = false
                }
                itemHolder.itemView.setBackgroundColor(Color.TRANSPARENT)
                itemHolder.itemView.contentDescription = title
            }
            // The last row shows no divider.
            itemHolder.dividerView.visibility = if (isLastPosition(position)) GONE else VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(fragment.context).inflate( R.layout.list_item_media, parent, false)
        // The holder's views are assigned after construction. Bind code reaches checkBox through
        // safe calls.
        return FolderItemHolder(root).apply {
            iconView = root.findViewById(R.id.thumbnail)
            removeView = root.findViewById(R.id.album_video_icon)
            badgeView = root.findViewById(R.id.sync_icon)
            titleView = root.findViewById(R.id.media_title_with_sub)
            subtitleView = root.findViewById(R.id.media_subtitle)
            dividerView = root.findViewById(R.id.media_divider)
            container = root.findViewById(R.id.list_item_container)
            checkBox = root.findViewById(R.id.delete_item_check)
        }
    }

    /**
     * The count is logged before the positions are read. Entries whose value is false, or whose
     * item is null, are skipped. For example, {2: true, 5: false} deletes only the album at
     * position 2. With nothing to delete, doneClicked is reset and the view model is not called.
     * The fragment's selection mode is set to FINISHED in both cases.
     */
    override fun onConfirmDelete() {
        AnalyticsHelper.logScreenEvent(selectedCount.toLong(), "Page220", "event2064")
        val albumsToDelete = mutableListOf<UsageRecord>()
        selectedPositions.let {
            for (i in 0 until it.size()) {
                val pos = it.keyAt(i)
                val selected = it.valueAt(i)
                val record = getItem(pos) as UsageRecord?
                if (record != null && selected)
                    albumsToDelete.add(record)
            }
        }
        if (albumsToDelete.isEmpty())
            doneClicked = 0
        else
            viewModel
                .deleteMedia(albumsToDelete.map { it.profile })

        this.fragment.selectionMode = SelectionState.FINISHED
    }

    /**
     * Reads the fragment's view model on every access rather than keeping its own reference.
     */
    private val viewModel: HomeViewModel
        get() = this.fragment.viewModel

    /** False while the app is busy: the albums are then shown disabled and can't be opened. */
    private var applicationIdle = true

    /**
     * The argument must be a non-null Boolean, or the cast throws. The full rebind then reapplies
     * the enabled state to every row.
     */
    fun setApplicationIdleState(isIdle: Any?) {
        applicationIdle = isIdle as Boolean
        notifyDataSetChanged()
    }

}
