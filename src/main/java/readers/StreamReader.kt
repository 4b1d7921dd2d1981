package readers

import java.io.InputStream

/** Reads big-endian numbers from a stream, as image headers hold them; [kind] names the caller. */
class StreamReader(val kind: Int, private val input: InputStream) {
    /** An unsigned 16-bit number. */
    fun getUInt16(): Int = (input.read() shl 8) or input.read()

    /** An unsigned byte. */
    fun getUInt8(): Int = input.read()

    fun skip(count: Long): Long = input.skip(count)
}
