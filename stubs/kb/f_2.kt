// Stand-in for the reflection library's Name: one identifier.
package kb

class f_2(private val text: String) {
    fun b(): String = text

    override fun equals(other: Any?): Boolean = other is f_2 && other.text == text

    override fun hashCode(): Int = text.hashCode()

    override fun toString(): String = text

    companion object {
        @JvmStatic
        fun e(name: String): f_2 = f_2(name)
    }
}
