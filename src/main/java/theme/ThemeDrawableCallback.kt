package theme

import android.graphics.drawable.Drawable
import device.WallpaperCallback

/**
 * Told the drawables of a theme image once it is loaded: the one the theme expects and the one
 * that was applied (for a wallpaper, the picture and the background made from it). The theme
 * loader hands them on as a [WallpaperCallback].
 */
interface ThemeDrawableCallback : WallpaperCallback {
    fun onLoaded(expected: Drawable?, applied: Drawable?)

    override fun onDrawableChanged(drawable: Drawable?, drawable2: Drawable?) = onLoaded(drawable, drawable2)
}
