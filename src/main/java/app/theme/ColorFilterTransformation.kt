/*
 * A Glide transformation that paints a solid colour through a Porter-Duff mode onto a new copy of
 * each bitmap. The init block sets up the paint from the constructor arguments, and transform
 * draws the source unchanged, then a full-size rectangle with that paint.
 */
package app.theme

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import java.security.MessageDigest

class ColorFilterTransformation(color: Int, mode: PorterDuff.Mode) : BitmapTransformation() {
    @JvmField
    val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(toTransform, Matrix(), null)
        // With DST_OVER, as ThemeResources uses it, the colour lands beneath existing pixels, so
        // only transparent or translucent areas show it.
        canvas.drawRect(0f, 0f, toTransform.width.toFloat(), toTransform.height.toFloat(), paint)
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {}

    init {
        paint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            this.color = color
            xfermode = PorterDuffXfermode(mode)
        }
    }
}
