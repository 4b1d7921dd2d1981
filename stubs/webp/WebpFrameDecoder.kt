// Stand-in for the WebP integration's frame decoder (the encoded image it decodes).
package webp

import java.nio.ByteBuffer

class WebpFrameDecoder(@JvmField val image: WebpImage) {
    class WebpImage(@JvmField val buffer: ByteBuffer)
}
