package encode

import java.io.File

/** Writes decoded data to a file. */
interface FileEncoder {
    fun writeGifData(providedData: Any, file: File, options: EncodeOptions): Boolean

    fun getImageCount(options: EncodeOptions): Int
}
