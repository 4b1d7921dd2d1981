/*
 * Shows each album of the import flow as a row with its thumbnail, name, item count and icons, and
 * highlights the album that AlbumListFragment holds as selectedAlbum. onCreateViewHolder inflates
 * the row and wraps it in an AlbumViewHolder. onBindViewHolder fills that holder from the
 * UsageRecord at the position. The row for the album whose profile equals the fragment's
 * selectedAlbum gets the focus background and a "selected" spoken description. Every other row
 * gets the "not selected" description plus a double-tap hint.
 */
package album.media

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.kids.ui.SelectableAdapter
import app.media2.ImageLoaderProvider
import app.config.DefaultResources
import app.setupwizard.intro.MultiClickListener
import androidx.recyclerview.widget.RecyclerView
import com.sec.android.app.torverel.R
import garririo.domain.model.UsageRecord
import android.view.View

/**
 * fragment.requireActivity() runs at construction, so the adapter can only be built while the
 * fragment is attached to an activity.
 */
class AlbumAdapter2(
    private val fragment: AlbumListFragment
) : SelectableAdapter(fragment.requireActivity(), R.menu.action_mode_add, null, null, false) {
    private val imageLoader = ImageLoaderProvider.defaultLoader

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only ever returns an AlbumViewHolder.
        val albumViewHolder: AlbumViewHolder = holder as AlbumViewHolder
        applyItemBackground(albumViewHolder, position)
        val album = getItem(position) as UsageRecord?
        if (album != null) {
            val context: Context? = fragment.context
            this.imageLoader.load(album, albumViewHolder.thumbnail)
            albumViewHolder.thumbnail.tag = album.profile
            // 0 and 8 are View.VISIBLE and View.GONE. The match is case-sensitive, so a subtitle
            // containing "video" shows the icon, one containing only "Video" hides it, and a null
            // subtitle hides it.
            albumViewHolder.videoIcon.visibility =
                if (album.subtitle != null && album.subtitle!!.contains("video", false)) 0 else 8
            albumViewHolder.sdcardIcon.visibility = if (album.synced) View.VISIBLE else View.GONE
            // An album whose profile volumeId is "0" is labelled with the internal-storage string
            // instead of its title. If the fragment has no context, that label becomes null.
            albumViewHolder.albumName.text = if (album.profile.volumeId == "0")
                context?.getString(R.string.internal_storage) else album.title
            albumViewHolder.albumCount.text =
                DefaultResources.formatCount(
                    album.sortOrder,
                    fragment.requireContext()
                )
            // The comparison uses MediaPath equality. While selectedAlbum is null, every row takes
            // this branch.
            if (album.profile != fragment.selectedAlbum) {
                albumViewHolder.focusBackground.visibility = View.GONE
                albumViewHolder.itemView.contentDescription =
                    fragment.getString(R.string.talkback_not_selected) + ", " +
                            albumViewHolder.albumName.text + ", " + fragment.getString(
                        R.string.talkback_double_tap_to_open
                    )
            } else {
                albumViewHolder.focusBackground.visibility = View.VISIBLE
                albumViewHolder.itemView.contentDescription =
                    fragment.getString(R.string.talkback_selected) + ", " + albumViewHolder.albumName.text
            }
            // Each bind sets a new listener, replacing the one left by an earlier binding of this
            // recycled row.
            albumViewHolder.itemView.setOnClickListener(
                MultiClickListener(
                    fragment,
                    album,
                    2,
                    this
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root =
            LayoutInflater.from(fragment.context)
                .inflate(R.layout.list_item_import_media_folder, parent, false)
        return AlbumViewHolder(this, root)
    }
}
