package theme

import android.graphics.drawable.Drawable

/**
 * Told the drawables of a theme image once it is loaded: the one the theme expects and the one
 * that was applied (for a wallpaper, the picture and the background made from it).
 */
interface ThemeDrawableCallback {
    fun onLoaded(expected: Drawable?, applied: Drawable?)
}
