package app.config

import com.sec.android.app.torverel.R

/**
 * The home's wallpaper: type 1 is the default picture, 2 a plain colour, 3 a picture from the
 * gallery.
 */
enum class WallpaperTheme(@JvmField val type: Int, @JvmField val colorRes: Int, @JvmField val titleResId: Int) {
    DEFAULT(1, 0, R.string.edit_app_menu_theme_default),
    COLOR1(2, R.color.wallpaper_color1, R.string.edit_app_menu_theme_red),
    COLOR2(2, R.color.wallpaper_color2, R.string.edit_app_menu_theme_orange),
    COLOR3(2, R.color.wallpaper_color3, R.string.edit_app_menu_theme_magenta),
    COLOR4(2, R.color.wallpaper_color4, R.string.edit_app_menu_theme_cyan),
    COLOR5(2, R.color.wallpaper_color5, R.string.edit_app_menu_theme_blue),
    GALLERY(3, 0, R.string.wallpaper_gallery);

    companion object {
        /** The theme of that name; DEFAULT for null or an unknown name. */
        @JvmStatic
        fun findEnumByName(name: String?): WallpaperTheme = values().firstOrNull { it.name == name } ?: DEFAULT
    }
}
