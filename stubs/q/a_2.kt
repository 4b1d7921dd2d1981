// Stand-in for the JSON writer's table of escapes (Moshi's JsonUtf8Writer.REPLACEMENT_CHARS): the
// escape of each ASCII character that a JSON string may not hold as it is, null for the others.
package q

object a_2 {
    @JvmField
    val h: Array<String?> = arrayOfNulls<String>(128).also {
        for (i in 0..0x1f) {
            it[i] = String.format("\\u%04x", i)
        }
        it['"'.code] = "\\\""
        it['\\'.code] = "\\\\"
        it['\t'.code] = "\\t"
        it['\b'.code] = "\\b"
        it['\n'.code] = "\\n"
        it['\r'.code] = "\\r"
        it['\u000c'.code] = "\\f"
    }
}
