// Stand-in for the animation library's utilities: the display's scale.
package r

import android.content.res.Resources

object f_2 {
    @JvmStatic
    fun c(): Float = Resources.getSystem().displayMetrics.density
}
