// Stand-in for the image loader's byte-buffer utilities (writes a buffer to a file).
package storage

import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer

object ByteBufferWriter {
    @JvmStatic
    fun toFile(buffer: ByteBuffer, file: File) {
        buffer.position(0)
        RandomAccessFile(file, "rw").use { raf ->
            raf.channel.write(buffer)
            raf.channel.force(false)
        }
    }
}
