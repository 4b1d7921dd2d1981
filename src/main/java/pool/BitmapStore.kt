package pool

import android.graphics.Bitmap

/** Keeps bitmaps for reuse by later decodes. */
interface BitmapStore {
    fun put(bitmap: Bitmap)

    fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap
}
