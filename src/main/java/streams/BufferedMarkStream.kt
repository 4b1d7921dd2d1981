package streams

import java.io.BufferedInputStream
import java.io.InputStream
import pool.BufferPool

/** A buffered stream that supports mark and reset, over a stream that does not. */
class BufferedMarkStream(input: InputStream, val pool: BufferPool) : BufferedInputStream(input)
