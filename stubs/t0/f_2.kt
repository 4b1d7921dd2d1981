// Stand-in for an image-loading library's internal interface (shrunk name t0.f): a bitmap handed back to its pool.
package t0

import android.graphics.Bitmap

interface f_2 {
    fun a(pool: a0.b, bitmap: Bitmap?)
}
