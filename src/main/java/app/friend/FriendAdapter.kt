/*
 * Shows the first six ItemModel entries as tappable thumbnails in a grid, with a visible badge on
 * the entry equal to ItemModel.selected. Each row's height is a resource fraction of the owning
 * FriendChooserFragment's vertical size, so binding reads that fragment's lazy measurement and its
 * context. Each click is handed to a ClickActionListener built with the fragment and that row's
 * item.
 */
package app.friend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bitmap.ScreenUtils
import app.torverel.util.ItemModel
import app.pin.ClickActionListener
import com.sec.android.app.torverel.R

class FriendAdapter(
    private val fragment: FriendChooserFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Only the first six friends are offered
    private val friends: Array<ItemModel> =
        ItemModel.values().copyOfRange(0, 6)

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = friends.size

    /**
     * Ids are just positions. The friends array never changes after construction, so a position
     * always maps to the same item and the ids stay stable across the fragment's
     * notifyDataSetChanged calls.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_item_friend_chooser, parent, false)
        val holder = ItemHolder(view)
        // Child views are looked up once per holder and cached, so binding never searches the view
        // tree.
        holder.thumbnail = view.findViewById(R.id.friend_image)
        holder.badge = view.findViewById(R.id.selected_image)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = friends[position]
        // The cast holds because onCreateViewHolder only ever returns ItemHolder.
        val viewHolder = holder as ItemHolder
        // Selection is checked against the shared ItemModel.selected on each bind, so a changed
        // selection appears only after the adapter is told to rebind.
        val isSelected = item == ItemModel.selected

        viewHolder.thumbnail.setImageResource(item.imageRes)
        viewHolder.badge.setVisibility(if (isSelected) View.VISIBLE else View.GONE)

        val params = viewHolder.itemView.layoutParams

        // The height is written into the existing params object; reading fragment.vertical here
        // resolves its lazy value if onCreateView has not already done so.
        params.height = ScreenUtils.getFractionPixelSize(
            fragment.context,
            R.fraction.friend_chooser_column_height,
            fragment.vertical
        )

        // The spoken text is ordered as selection state, item name, then the button role, each
        // separated by a comma.
        viewHolder.itemView.contentDescription =
            "${
                com.bumptech.glide.d.E().context.getString(
                    if (isSelected) R.string.talkback_selected else R.string.talkback_not_selected
                )
            }, ${item.name}, ${
                com.bumptech.glide.d.E().context.getString(R.string.talkback_button)
            }"

        viewHolder.itemView.setOnClickListener(
            ClickActionListener(6, fragment, item)
        )
    }
}
