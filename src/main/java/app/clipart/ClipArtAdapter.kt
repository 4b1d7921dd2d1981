package app.clipart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import clipart.ClipArtData
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.common.keybox.ResourceBox
import com.sec.android.app.torverel.parentalcontrol.clipart.ui.ClipArtActivity
import profile.ui.ClickHandler

/**
 * The clip-art grid of [activity]: each picture of ResourceBox.CLIP_ART_LIST, described by the
 * entry at the same position; a tap returns the picked picture to the caller.
 */
class ClipArtAdapter(private val activity: ClipArtActivity) : RecyclerView.Adapter<ClipArtAdapter.Holder>() {
    private val data = ClipArtData(ResourceBox.CLIP_ART_LIST.toList())

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.clip_art_image)!!
    }

    override fun getItemCount(): Int = data.items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.clip_art_item_list, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.image.setImageResource(data.items[position])
        holder.image.contentDescription = activity.getString(ResourceBox.CLIP_ART_LIST_DESCRIPTIONS[position])
        holder.itemView.setOnClickListener(ClickHandler(position, activity, 2, data))
    }
}
