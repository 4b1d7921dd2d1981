package device

import android.graphics.drawable.Drawable

/** Hears that the wallpaper's drawables (home and lock screen) changed. */
interface WallpaperCallback {
    fun onDrawableChanged(drawable: Drawable?, drawable2: Drawable?)
}
