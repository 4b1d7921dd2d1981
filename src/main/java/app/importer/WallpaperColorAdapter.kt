/*
 * Lists every WallpaperTheme except GALLERY as a color swatch in a RecyclerView. It keeps the
 * theme names and turns each name back into a theme when a row is bound. Each bound row shows the
 * theme drawable, a check mark when its position equals the picker's selectedIndex, and a spoken
 * description. It also gets a click listener that carries its position, theme and drawable.
 */
package app.importer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bitmap.AccessibilityUtils
import app.config.WallpaperTheme
import app.util.KidsUtils
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.parentalcontrol.home.ui.WallpaperColorPicker

class WallpaperColorAdapter(val picker: WallpaperColorPicker) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Names follow enum declaration order with GALLERY removed, so a row's position indexes this
     * list.
     */
    val colorNames: ArrayList<String>

    init {
        val values = WallpaperTheme.values()
        val unfilteredList = ArrayList<WallpaperTheme>()
        for (theme in values) {
            if (theme != WallpaperTheme.GALLERY) {
                unfilteredList.add(theme)
            }
        }
        val names = ArrayList<String>(unfilteredList.size)
        for (theme in unfilteredList) {
            names.add(theme.name)
        }
        this.colorNames = names
        // Ids equal positions, which stays consistent because the list never changes after init.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = colorNames.size

    override fun getItemId(position: Int): Long = position.toLong()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holderColorViewHolder = holder as ColorViewHolder
        // An out-of-range position falls back to an empty name before the enum lookup.
        val themeName = colorNames.getOrNull(position) ?: ""

        val colorTheme = WallpaperTheme.findEnumByName(themeName)

        val drawable = KidsUtils.themeDrawable(picker.getContext(), colorTheme)
        // Rows whose theme has no drawable are not updated at all, including their click listener.
        if (drawable != null) {
            holderColorViewHolder.imageView.setImageDrawable(drawable)
            val isSelected = position == picker.selectedIndex
            holderColorViewHolder.checkBox.visibility = if (isSelected) View.VISIBLE else View.GONE

            val itemView = holderColorViewHolder.itemView
            val description = StringBuilder(picker.getContext().getString(colorTheme.titleResId))
            // Themes other than DEFAULT get the wallpaper_colors string and a space put in front
            // of their title.
            if (colorTheme != WallpaperTheme.DEFAULT) {
                description.insert(0, picker.getContext().getString(R.string.wallpaper_colors) + " ")
            }
            itemView.contentDescription = AccessibilityUtils.selectedDescription(description.toString(), isSelected)

            itemView.setOnClickListener(
                ColorSelectClickListener(
                    itemView,
                    picker,
                    position,
                    this,
                    colorTheme,
                    drawable
                )
            )
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(picker.getContext()).inflate(R.layout.list_item_color, viewGroup, false)
        return ColorViewHolder(view)
    }
}
