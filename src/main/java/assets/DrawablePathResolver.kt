package assets

import android.content.Context
import java.io.File

/** Custom drawables lie in the theme folder, under the resource's name as a PNG file. */
class DrawablePathResolver : PathResolver {
    override fun resolvePath(resId: Int, context: Context): String =
        File(File(context.filesDir, "theme"), context.resources.getResourceEntryName(resId) + ".png").path
}
