package support

import java.io.ByteArrayOutputStream

/** Writes protobuf wire data: tags as varints, then the values. */
class CodedOutput(private val out: ByteArrayOutputStream = ByteArrayOutputStream()) {
    fun writeTag(fieldNumber: Int, wireType: Int) {
        writeVarint(((fieldNumber shl 3) or wireType).toLong())
    }

    fun writeVarint(value: Long) {
        var v = value
        while (v and 0x7FL.inv() != 0L) {
            out.write(((v and 0x7F) or 0x80).toInt())
            v = v ushr 7
        }
        out.write(v.toInt())
    }

    fun writeFixed32(value: Int) {
        for (i in 0 until 4) out.write((value shr (8 * i)) and 0xFF)
    }

    fun writeFixed64(value: Long) {
        for (i in 0 until 8) out.write(((value shr (8 * i)) and 0xFF).toInt())
    }

    fun writeBytes(bytes: ByteArray) {
        writeVarint(bytes.size.toLong())
        out.write(bytes)
    }

    fun toByteArray(): ByteArray = out.toByteArray()
}
