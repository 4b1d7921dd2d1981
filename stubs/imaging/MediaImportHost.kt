// Stand-in for the image loader's image reader (orientation, type and decoding of one image source), merged into the program under another name.
package imaging

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bumptech.glide.load.ImageHeaderParser

interface MediaImportHost {
    fun getImageOrientation(): Int

    fun decodeBitmap(options: BitmapFactory.Options): Bitmap?

    fun release()

    fun getImageType(): ImageHeaderParser.ImageType
}
