package gif

import java.nio.ByteBuffer

/** Loads the frames of a GIF from its decoder, which keeps the GIF's data. */
class GifFrames(val decoder: Decoder) {
    class Decoder(val data: ByteBuffer)
}
