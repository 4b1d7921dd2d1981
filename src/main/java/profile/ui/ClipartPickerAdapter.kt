/*
 * Binds a grid of clipart images for the profile picker, reading shared state straight from the
 * picker: expandState, selectedPosition and clipArtSize. With expandState 0 every clipart is
 * listed; otherwise only one row is shown, and its last cell carries an add icon and acts as the
 * expand control. Each cell gets a click handler holding its position, plus a spoken description
 * built from its selection state and clipart name.
 */
package profile.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bitmap.AccessibilityUtils
import app.config.DefaultResources
import app.device.CustomSourceProvider
import app.media2.PhotoIntents
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.profile.ui.ProfileClipartPicker

class ClipartPickerAdapter(private val picker: ProfileClipartPicker) : RecyclerView.Adapter<ClipartViewHolder>() {

    val clipartIds = DefaultResources.contactImages.toList()

    init {
        setHasStableIds(true)
    }

    fun isExpandPosition(position: Int): Boolean {
        // For example, with 5 columns while expandState is non-zero, positions 0 to 3 are plain
        // cliparts and position 4 is the expand cell.
        return picker.expandState != 0 && position == itemCount - 1
    }

    override fun getItemCount() : Int {
        if (picker.expandState == 0) {
            return clipartIds.size
        } else {
            // The collapsed state shows exactly one row, so the count equals the grid's column
            // count.
            return picker.resources.getInteger(R.integer.profile_image_picker_column_num)
        }
    }

    override fun getItemId(position: Int): Long {
        // Positions serve as stable ids because clipartIds is fixed when the adapter is built.
        return position.toLong()
    }

    override fun onBindViewHolder(viewHolder: ClipartViewHolder, position: Int) {
        viewHolder.image.setImageBitmap(PhotoIntents.loadBitmapFromResource(clipartIds[position], picker.context))
        viewHolder.checkBox.isChecked = picker.selectedPosition == position
        viewHolder.addIcon.visibility = if (isExpandPosition(position)) View.VISIBLE else View.GONE

        viewHolder.itemView.layoutParams.apply { height = picker.clipArtSize; width = picker.clipArtSize }

        // The expand cell is read out as a button naming the tray and the expand action. Other
        // cells are read as their selection state, then the clipart name (only when
        // CustomSourceProvider has no items), then the word for button.
        viewHolder.itemView.contentDescription = if (isExpandPosition(position)) {
            AccessibilityUtils.buttonDescription(picker.context.getString(R.string.talkback_sticker_tray) +
                    ", " + picker.context.getString(R.string.talkback_profile_expand))
        } else {
            "${com.bumptech.glide.d.E().context.getString(
                if (viewHolder.checkBox.isChecked) R.string.talkback_selected else R.string.talkback_not_selected
            )}${if (CustomSourceProvider.hasItems()) "" else ", " + picker.context.getString(DefaultResources.clipartNames[position])}, ${
                com.bumptech.glide.d.E().context.getString(R.string.talkback_button)}"
        }

        // A fresh handler is set on every bind, so it always carries the position the view is
        // currently showing.
        viewHolder.itemView.setOnClickListener(ClickHandler(this@ClipartPickerAdapter, position, picker))
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ClipartViewHolder {
        val view = LayoutInflater.from(picker.context).inflate(R.layout.profile_image_picker_item, viewGroup, false)

        return ClipartViewHolder(view)
    }
}
