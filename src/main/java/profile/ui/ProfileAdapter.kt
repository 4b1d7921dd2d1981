/*
 * Shows the chooser's profiles as square icons with names. Each row gets a kind-0 ClickHandler,
 * which makes the tapped profile current through the host fragment's view model.
 */
package profile.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sec.android.app.torverel.R
import app.media2.ProfileImageLoaderHolder
import app.ui.launch.setScaledTextSize
import garririo.domain.model.UserProfile

class ProfileAdapter(
    private val host: ProfileChooserFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so no rows show until a list is assigned; assigning a list here triggers no
     * refresh.
     */
    var profiles: List<UserProfile> = emptyList()
    private val imageLoader = ProfileImageLoaderHolder.instance

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(host.context).inflate(R.layout.choose_profile_item, viewGroup, false)
        return ProfileViewHolder2(itemView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val vh = viewHolder as ProfileViewHolder2
        val profile = profiles[position]
        // Width and height both come from the host's column width, which keeps the icon square.
        vh.icon.layoutParams.width = host.columnWidth
        vh.icon.layoutParams.height = host.columnWidth
        // The image is loaded through the shared loader instance that ProfileManageFragment
        // cancels in onDestroy.
        imageLoader.displayProfileImage(vh.icon.view, profile.pin, profile.profileBgColor)
        vh.nameView.text = profile.userName
        setScaledTextSize(vh.nameView, R.dimen.profile_chooser_text_size)
        vh.itemView.setOnClickListener(ClickHandler(position, host, 0, this))
    }

    override fun getItemCount(): Int = profiles.size
}
