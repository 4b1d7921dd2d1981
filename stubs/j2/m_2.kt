// Stand-in for an image-loading callback that receives a drawable and the background made from it.
package j2

import android.graphics.drawable.Drawable

interface m_2 {
    fun x(drawable: Drawable?, background: Drawable?)
}
