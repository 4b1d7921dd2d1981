// Stand-in for the reflection library's FqName: a dotted name.
package kb

class c(private val text: String) {
    /** The parent name, empty for a top-level one. */
    fun e(): c = c(text.substringBeforeLast('.', ""))

    /** The name as a checked name; every name here is one already. */
    fun g(): c = this

    /** The last segment. */
    fun f(): f_2 = f_2(text.substringAfterLast('.'))

    override fun equals(other: Any?): Boolean = other is c && other.text == text

    override fun hashCode(): Int = text.hashCode()

    override fun toString(): String = text
}
