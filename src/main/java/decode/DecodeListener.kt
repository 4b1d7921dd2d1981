package decode

import android.graphics.Bitmap
import pool.BitmapStore

/** Hears that a decoded bitmap is ready, with the store that its memory came from. */
interface DecodeListener {
    fun onBitmapReady(store: BitmapStore, bitmap: Bitmap)
}
