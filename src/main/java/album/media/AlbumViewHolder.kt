/*
 * Holds the views of one album row, looked up once per holder so AlbumAdapter2 can bind them
 * without repeated lookups. Thumbnails are center-cropped to fill their bounds.
 */
package album.media

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.kids.ui.SelectableViewHolder
import com.sec.android.app.torverel.R

class AlbumViewHolder(
    val adapter: AlbumAdapter2,
    view: View
) : SelectableViewHolder(view) {
    val thumbnail: ImageView = view.findViewById(R.id.thumbnail)
    val videoIcon: ImageView = view.findViewById(R.id.video_icon)
    val sdcardIcon: ImageView = view.findViewById(R.id.sdcard_icon)
    val focusBackground: ImageView = view.findViewById(R.id.focus_bg)
    val albumName: TextView = view.findViewById(R.id.album_name)
    val albumCount: TextView = view.findViewById(R.id.album_count)

    init {
        thumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
    }
}
