package app.themedata

import android.content.Context
import app.customresource.CustomResourcePaths

/** Where the pictures of a custom theme are: PNG files in the drawable folder of the custom data. */
class ThemeConfig {

    /** The theme's picture for one of the app's drawables, named as the drawable is. */
    fun getIconPath(resId: Int, context: Context): String =
        CustomResourcePaths.rootPath.value as String + iconDirectory +
            context.resources.getResourceEntryName(resId) + ".png"

    companion object {
        const val iconDirectory = "drawable/"
    }
}
