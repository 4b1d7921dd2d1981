/*
 * Caches the icon and name views of one choose_profile_item row, so ProfileAdapter binds them
 * without looking them up again.
 */
package profile.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.common.ui.UserImageView

class ProfileViewHolder2(view: View) : RecyclerView.ViewHolder(view) {
    val icon: UserImageView = view.findViewById(R.id.profile_icon)
    val nameView: TextView = view.findViewById(R.id.profile_name)
}
