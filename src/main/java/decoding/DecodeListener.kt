package decoding

import android.graphics.ColorSpace
import android.graphics.ImageDecoder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.PreferredColorSpace
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState
import com.bumptech.glide.load.Options as DecodeOptions

/**
 * Asks the decoder for [width] x [height] when both are set (above 0); the options set the
 * allocator (hardware only where allowed), the low-memory policy for RGB_565 and the colour space.
 */
class DecodeListener(
    private val width: Int,
    private val height: Int,
    private val options: DecodeOptions,
) : ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        val hardware = options.get(Downsampler.ALLOW_HARDWARE_CONFIG) == true
        decoder.allocator = if (HardwareConfigState.getInstance().isHardwareConfigAllowed(width, height, hardware, false)) {
            ImageDecoder.ALLOCATOR_HARDWARE
        } else {
            ImageDecoder.ALLOCATOR_SOFTWARE
        }
        if (options.get(Downsampler.DECODE_FORMAT) == DecodeFormat.PREFER_RGB_565) {
            decoder.memorySizePolicy = ImageDecoder.MEMORY_POLICY_LOW_RAM
        }
        if (width > 0 && height > 0) {
            decoder.setTargetSize(width, height)
        }
        val colorSpace = options.get(Downsampler.PREFERRED_COLOR_SPACE)
        if (colorSpace != null) {
            val p3 = colorSpace == PreferredColorSpace.DISPLAY_P3 && info.colorSpace?.isWideGamut == true
            decoder.setTargetColorSpace(ColorSpace.get(if (p3) ColorSpace.Named.DISPLAY_P3 else ColorSpace.Named.SRGB))
        }
    }
}
