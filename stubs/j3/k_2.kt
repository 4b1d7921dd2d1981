// Stand-in for an image-loading helper that prepares a drawable before it is shown; it leaves it as it is.
package j3

import android.graphics.drawable.Drawable

object k_2 {
    @JvmStatic
    fun c(drawable: Drawable?) {
    }
}
