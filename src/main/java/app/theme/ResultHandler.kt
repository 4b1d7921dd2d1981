package app.theme

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import device.WallpaperCallback

/**
 * Hands a theme image that Glide loaded to its callback: kind 0 gives the loaded image as both
 * drawables, kind 1 gives it with the source drawable (extra) it was filtered from.
 */
class ResultHandler(
    private val callback: WallpaperCallback,
    private val extra: Any?,
    private val kind: Int
) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        callback.onDrawableChanged(resource, if (kind == 1) extra as Drawable? else resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
