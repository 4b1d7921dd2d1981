/*
 * Binds category entries into list rows with a thumbnail, title, subtitle and divider; each entry
 * is a SessionParcel whose sessionId picks one of three display kinds. Kind 1 loads art from
 * exportTime, while kinds 2 and 3 use an album id that AlbumArtLoader derives from the item.
 * Titles and subtitles are formatted per kind, and any other kind gets empty text. getStorageLabel
 * turns a MediaPath volume name into the storage label used by kind 3. Each row's click goes to a
 * ClickHandler built from its position, this adapter and the holder.
 */
package app.mediaselect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.kids.ui.SelectableAdapter
import app.media.MediaPath
import app.media2.AlbumArtLoader
import app.media2.AlbumArtLoaderHolder
import com.sec.android.app.torverel.R
import garririo.domain.model.SessionParcel
import profile.ui.ClickHandler

class CategoryAdapter(val hostActivity: FragmentActivity) : SelectableAdapter(
    hostActivity, R.menu.action_mode_add, null, null
    , false
) {

    var categoryListener: MediaListFragment? = null

    companion object {
        @JvmStatic
        fun getStorageLabel(path: MediaPath, activity: FragmentActivity): String {
            return if ("external_primary" == path.volumeName) {
                activity.getString(R.string.internal_storage)
            } else {
                val f = path.volumeName
                if (f == null || f.length == 0) "" else activity.getString(R.string.sdcard)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val categoryHolder = viewHolder as CategoryViewHolder
        applyItemBackground(categoryHolder, position)
        // A null item ends binding after only the background is applied.
        val item = getItem(position) as SessionParcel? ?: return
        val path = item.info
        val type = item.sessionId
        val thumbnailView = categoryHolder.thumbnail
        // Kinds other than 1, 2 and 3 load no art.
        when (type) {
            1 -> {
                AlbumArtLoaderHolder.getInstance().loadAlbumArt(
                    item.exportTime,
                    thumbnailView
                )
            }
            2 -> {
                AlbumArtLoaderHolder.getInstance().loadAlbumArt(
                    AlbumArtLoader.getAlbumId(
                        thumbnailView.context, 5, item
                    ), thumbnailView
                )
            }
            3 -> {
                AlbumArtLoaderHolder.getInstance().loadAlbumArt(
                    AlbumArtLoader.getAlbumId(
                        thumbnailView.context, 6, item
                    ), thumbnailView
                )
            }
        }
        categoryHolder.title.text = when (type) {
            1 -> {
                item.name
            }
            2 -> {
                item.name
                    ?.let { com.bumptech.glide.d.displayTag(hostActivity, it) }
                    ?: ""
            }
            3 -> {
                // Kind 3 falls back to the storage label when name is null; with no path either,
                // the trailing ?: makes the title empty.
                item.name
                    ?: path?.let { getStorageLabel(path, hostActivity) }
            }
            else -> ""
        } ?: ""
        categoryHolder.subtitle.text = when (type) {
            1 -> {
                item.label
                    ?.let { com.bumptech.glide.d.displayTag(hostActivity, it) }
                    ?: ""
            }
            2 -> {
                // Kind 2 joins the album plural (from securityLevel) and the track plural (from
                // flags) with a space. For example, 2 and 15 render both quantity strings side by
                // side.
                val albumCount: Int = item.securityLevel
                String.format(
                    "%s %s",
                    hostActivity.resources.getQuantityString(
                        R.plurals.plural_albums,
                        albumCount,
                        albumCount
                    ),
                    hostActivity.resources.getQuantityString(
                        R.plurals.plural_tracks,
                        item.flags,
                        item.flags
                    )
                )
            }
            3 -> {
                // Builds "/label/relativePath" without a trailing slash; a null path or
                // relativePath leaves the subtitle empty.
                path?.relativePath?.let {
                    "/${getStorageLabel(path, hostActivity)}/${MediaPath.trimTrailingSlash(it)}"
                }
            }
            else -> ""
        } ?: ""
        // Hides the divider only on the last row.
        categoryHolder.divider.visibility = if (isLastPosition(position)) View.GONE else View.VISIBLE
        categoryHolder.itemView.setOnClickListener(ClickHandler(position, this, 4, categoryHolder))
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return CategoryViewHolder(
                LayoutInflater.from(hostActivity)
                        .inflate(R.layout.list_item_category, viewGroup, false)
        )
    }
}
