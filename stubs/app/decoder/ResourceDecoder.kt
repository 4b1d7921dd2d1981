// Stand-in for the image loader's image reader (orientation, type and decoding of one image stream), merged into the program under another name.
package app.decoder

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bumptech.glide.load.ImageHeaderParser

interface ResourceDecoder {
    /** The image's EXIF orientation, or -1 when unknown. */
    fun loadData(): Int

    fun decodeBitmap(options: BitmapFactory.Options): Bitmap?

    /** Stops the stream's buffer from growing any further. */
    fun resetLimit()

    fun getImageType(): ImageHeaderParser.ImageType?
}
