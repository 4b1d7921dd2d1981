// Stand-in for the WebP integration's animated drawable (its state holds the frame decoder).
package webp

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class AnimatedWebpDrawable(@JvmField val state: State) : Drawable() {
    class State(@JvmField val frameDecoder: Any)

    override fun draw(canvas: Canvas) {
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
