package app.creations.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.creations.ui.TouchImageView

/**
 * ViewHolder for one creation page: holds the preview image and the video
 * play button.
 */
class CreationViewHolder(group: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(group.context).inflate(R.layout.creation_detail_item, group, false)
) {
    /**
     * Both views are looked up once per inflated item. Both properties are non-null, so the layout
     * must contain image_preview and btn_play.
     */
    val imagePreview: TouchImageView = itemView.findViewById(R.id.image_preview)
    val playButton: ConstraintLayout = itemView.findViewById(R.id.btn_play)
}
