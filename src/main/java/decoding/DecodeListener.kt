package decoding

import android.graphics.ImageDecoder
import com.bumptech.glide.load.Options as DecodeOptions

/**
 * Asks the decoder for [width] x [height] when both are set (above 0); the options go along for
 * the decoder settings that they carry.
 */
class DecodeListener(
    private val width: Int,
    private val height: Int,
    private val options: DecodeOptions,
) : ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        if (width > 0 && height > 0) {
            decoder.setTargetSize(width, height)
        }
    }
}
