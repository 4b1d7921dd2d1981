// Stand-in for the image loader's image reader (orientation, type and decoding of one image source), merged into the program under another name.
package media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bumptech.glide.load.ImageHeaderParser

interface MediaImportHost {
    fun getOrientation(): Int

    fun decodeBitmap(options: BitmapFactory.Options): Bitmap?

    fun stopGrowingBuffers()

    fun getImageType(): ImageHeaderParser.ImageType
}
