package app.usage2

import android.graphics.Bitmap
import app.role.BitmapCallback
import java.time.LocalDateTime

/** What a kids-mode screen does besides switching states: hands on loaded art, keeps elapsed time and resets progress. */
interface ScreenActions {
    fun deliverBitmap(callback: BitmapCallback, bitmap: Bitmap?)

    /** Stores the time that passed between [start] and [end]. */
    fun saveElapsedTime(start: LocalDateTime, end: LocalDateTime)

    fun resetProgress()
}
