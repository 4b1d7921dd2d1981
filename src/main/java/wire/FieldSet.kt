package wire

import support.CodedOutput

/** The extension fields of a message, by descriptor, in field-number order. */
class FieldSet {
    @JvmField
    val fields: java.util.SortedMap<FieldDescriptor, Any?> = java.util.TreeMap(compareBy { it.number })

    companion object {
        /** Writes one value of [type] (no tag); zigzag for the signed kinds, length-prefixed for bytes. */
        @JvmStatic
        fun writeElement(output: CodedOutput, type: FieldType, value: Any?) {
            when (type) {
                FieldType.DOUBLE -> output.writeFixed64(java.lang.Double.doubleToRawLongBits(value as Double))
                FieldType.FLOAT -> output.writeFixed32(java.lang.Float.floatToRawIntBits(value as Float))
                FieldType.INT64, FieldType.UINT64 -> output.writeVarint(value as Long)
                FieldType.INT32, FieldType.UINT32 -> output.writeVarint((value as Int).toLong())
                FieldType.ENUM -> output.writeVarint((value as Int).toLong())
                FieldType.FIXED64, FieldType.SFIXED64 -> output.writeFixed64(value as Long)
                FieldType.FIXED32, FieldType.SFIXED32 -> output.writeFixed32(value as Int)
                FieldType.BOOL -> output.writeVarint(if (value as Boolean) 1 else 0)
                FieldType.STRING -> output.writeBytes((value as String).toByteArray(Charsets.UTF_8))
                FieldType.BYTES -> output.writeBytes(value as ByteArray)
                FieldType.SINT32 -> (value as Int).let { output.writeVarint(((it shl 1) xor (it shr 31)).toLong() and 0xFFFFFFFFL) }
                FieldType.SINT64 -> (value as Long).let { output.writeVarint((it shl 1) xor (it shr 63)) }
                FieldType.MESSAGE -> {
                    val inner = CodedOutput()
                    (value as Message).writeTo(inner)
                    output.writeBytes(inner.toByteArray())
                }
                FieldType.GROUP -> (value as Message).writeTo(output)
            }
        }
    }
}
