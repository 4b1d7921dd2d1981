// Stand-in for Glide's resource of a decoded drawable (the animated-image decoder's drawable resource).
package common

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.Resource

class DrawableResource(val kind: Int, private val drawable: Drawable) : Resource<Drawable> {
    override fun getResourceClass(): Class<Drawable> = Drawable::class.java

    override fun get(): Drawable = drawable

    /** Width times height times four bytes a pixel. */
    override fun getSize(): Int = maxOf(drawable.intrinsicWidth, 1) * maxOf(drawable.intrinsicHeight, 1) * 4

    override fun recycle() {
        (drawable as? Animatable)?.stop()
    }
}
