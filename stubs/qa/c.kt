// Stand-in for the reflection library's set of annotation argument classes visited as plain values.
package qa

object c {
    @JvmField
    val a: Set<Class<*>> = setOf(
        java.lang.Boolean::class.java, java.lang.Character::class.java, java.lang.Byte::class.java,
        java.lang.Short::class.java, java.lang.Integer::class.java, java.lang.Float::class.java,
        java.lang.Long::class.java, java.lang.Double::class.java, String::class.java,
        BooleanArray::class.java, CharArray::class.java, ByteArray::class.java, ShortArray::class.java,
        IntArray::class.java, FloatArray::class.java, LongArray::class.java, DoubleArray::class.java,
    )
}
