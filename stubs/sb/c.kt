// Stand-in for the reflection library's JVM primitive types and the Kotlin names of their types.
package sb

class c private constructor(private val kotlinName: String) {
    /** The primitive type: its type name (f) and array type name (g), computed lazily. */
    fun d(): Primitive = Primitive(kotlinName)

    class Primitive(kotlinName: String) {
        @JvmField
        val f: Lazy<kb.c> = lazy { kb.c("kotlin.$kotlinName") }

        @JvmField
        val g: Lazy<kb.c> = lazy { kb.c("kotlin.${kotlinName}Array") }
    }

    companion object {
        private val byJavaName = mapOf(
            "boolean" to "Boolean", "char" to "Char", "byte" to "Byte", "short" to "Short",
            "int" to "Int", "float" to "Float", "long" to "Long", "double" to "Double",
        )

        /** The primitive type of a Java primitive name such as "int". */
        @JvmStatic
        fun b(javaName: String): c = c(byJavaName[javaName] ?: throw IllegalArgumentException("Not a primitive: $javaName"))
    }
}
