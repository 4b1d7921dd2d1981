package streams

import java.io.BufferedInputStream
import java.io.InputStream
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool as BufferPool

/** A buffered stream that supports mark and reset, over a stream that does not. */
class BufferedMarkStream(input: InputStream, val pool: BufferPool) : BufferedInputStream(input)
