/*
 * Binds UsageRecord albums into a selectable RecyclerView list for an ImportMediaFragment and,
 * once the user confirms a selection, hands the chosen albums to that fragment's view model.
 * Selection bookkeeping comes from SelectableAdapter: onBindViewHolder reads selectedPositions and
 * isActionModeActive to show checkboxes, and onActionDone reads the same positions to collect
 * items. onCreateViewHolder caches each row's views on an AppItemHolder so binding only fills them
 * in.
 */
package album.media

import app.media2.ImageLoaderProvider
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.bitmap.AccessibilityUtils
import app.config.DefaultResources
import app.kids.ui.ActionCallbacks
import app.kids.ui.SelectableAdapter
import app.kids.ui.SelectionState
import app.media2.ProfileImageLoader
import analytics.AnalyticsHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sec.android.app.torverel.R
import garririo.domain.model.UsageRecord
import kotlinx.coroutines.launch

class AlbumAdapter internal constructor(
    private val fragment: ImportMediaFragment,
    navigationView: BottomNavigationView?
) : SelectableAdapter(
    fragment.requireActivity(),
    R.menu.action_mode_add,
    "Page225",
    navigationView, true
), ActionCallbacks {

    /**
     * Shared loader that fills each row's thumbnail in onBindViewHolder.
     */
    val imageLoader = ImageLoaderProvider.defaultLoader

    init {
        // Hands this adapter to the base class as its actionDoneListener, so onActionDone below
        // serves as that listener's callback.
        actionDoneListener = this
    }

    override fun onActionDone() {
        AnalyticsHelper.logScreenEvent(
            selectedCount.toLong(),
            "Page225", "event2074"
        )
        val checkedItems: MutableList<Any?> = ArrayList()
        val mSelectedItemsIds = selectedPositions

        // Only entries flagged true are collected, keyed by adapter position: entries {2:true,
        // 5:false, 7:true} yield the items at positions 2 and 7, in the order the entries are
        // stored.
        for (i in 0 until mSelectedItemsIds.size()) {
            val key = mSelectedItemsIds.keyAt(i)
            if (mSelectedItemsIds.valueAt(i)) {
                checkedItems.add(getItem(key))
            }
        }

        val viewModel = fragment.viewModel
        val mediaItems = ArrayList(checkedItems)
        // The copied list goes to fetchCuration on the view model's own dispatcher and scope, so
        // the work is tied to the view model rather than this adapter.
        viewModel.viewModelScope.launch(viewModel.dispatcher) {
            viewModel.fetchCuration(mediaItems = mediaItems)
        }
        // launch returns at once, so the state reads FINISHED before fetchCuration has run or
        // completed.
        fragment.selectionState = SelectionState.FINISHED
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(fragment.context)
        // attachToRoot is false because RecyclerView attaches row views itself; parent is still
        // passed so the row's layout params are resolved against it.
        val holderView: View = inflater.inflate(R.layout.list_item_media_album, parent, false)
        val holder = AppItemHolder(holderView)
        holder.iconView = holderView.findViewById(R.id.thumbnail)
        holder.badgeView = holderView.findViewById(R.id.video_icon)
        holder.removeView = holderView.findViewById(R.id.sdcard_icon)
        holder.titleView = holderView.findViewById(R.id.album_name)
        holder.subtitleView = holderView.findViewById(R.id.album_count)
        // The checkbox id comes from the AppCompat library's R, not the app's.
        holder.checkBox = holderView.findViewById(androidx.appcompat.R.id.checkbox)
        return holder
    }


    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val appHolder = holder as AppItemHolder
        val title = appHolder.titleView
        val image = appHolder.iconView
        // The background is applied before the null check, so even a position with no item gets
        // it.
        applyItemBackground(appHolder, position)
        // A null item leaves the row with only its background; a non-null item of another type
        // would fail this cast.
        val album = getItem(position) as UsageRecord? ?: return
        imageLoader.load(album, image!!)
        image.tag = album.profile
        val badge = appHolder.badgeView!!
        // The match is case-sensitive on lowercase "video", and a null subtitle hides the badge.
        badge.visibility =
            if (album.subtitle != null && album.subtitle!!.contains("video")) View.VISIBLE else View.GONE

        val removeView = appHolder.removeView!!
        // The row's sdcard_icon view is shown for synced albums and hidden otherwise.
        removeView.visibility = if (album.synced) View.VISIBLE else View.GONE
        // Volume id "0" gets the internal storage label instead of the album's own title; any
        // other volume shows album.title, which may be null.
        val titleText = if (album.profile.volumeId == "0") {
            fragment.context?.getString(R.string.internal_storage)
        } else {
            album.title
        }
        title.text = titleText
        // sortOrder serves as the item count both here and in the spoken description below.
        appHolder.subtitleView.text = DefaultResources.formatCount(album.sortOrder, fragment.requireContext())
        var contentDescription: String? = null
        val albumName = title.text
        val itemCount = album.sortOrder
        // Exactly 1 picks the singular string; every other count, 0 included, uses the formatted
        // plural, giving a description shaped like "<title>, <count text>".
        val itemStr =  if (itemCount == 1)
                fragment.getString(R.string.talkback_album_1_item)
            else
                fragment.getString(R.string.talkback_album_n_items, itemCount)
        contentDescription = "$albumName, $itemStr"

        // In action mode the checkbox mirrors selectedPositions, where a position with no entry
        // reads as unchecked, and the spoken description includes that checked state.
        if (isActionModeActive) {
            appHolder.checkBox?.visibility = View.VISIBLE
            appHolder.checkBox?.isChecked = selectedPositions[position]
            appHolder.itemView.contentDescription = AccessibilityUtils.checkboxDescription(
                contentDescription,
                appHolder.checkBox?.isChecked == true
            )
        } else {
            // Outside action mode the checkbox is hidden and unchecked so a recycled holder
            // carries no earlier selection.
            appHolder.checkBox?.visibility = View.GONE
            appHolder.checkBox?.isChecked = false
            appHolder.itemView.contentDescription = contentDescription
        }
    }
}
