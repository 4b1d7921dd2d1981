package theme

import android.graphics.drawable.Drawable

/** Told the drawables of a theme once they are loaded: the expected one and the one applied. */
interface ThemeDrawableCallback {
    fun setThemeDrawable(expected: Drawable?, applied: Drawable?)
}
