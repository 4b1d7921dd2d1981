package bytes

import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer

object BufferFiles {
    /** Writes the buffer's remaining bytes to [file], replacing what it held. */
    @JvmStatic
    fun writeToFile(buffer: ByteBuffer, file: File) {
        FileOutputStream(file).channel.use { channel ->
            while (buffer.hasRemaining()) channel.write(buffer)
        }
    }
}
