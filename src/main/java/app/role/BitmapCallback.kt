package app.role

import android.graphics.Bitmap

/** Receives a bitmap that has been loaded. */
fun interface BitmapCallback {
    fun onBitmap(bitmap: Bitmap)
}
