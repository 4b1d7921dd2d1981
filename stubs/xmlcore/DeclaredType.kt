// Stand-in for the XML serializer's declared type of a field or document root (simple-xml's Type),
// merged into the program under another name.
package xmlcore

open class DeclaredType(private val declared: Class<*>?) {
    /** The declared class; a type built for a null class fails here. */
    val type: Class<*>
        get() = declared ?: throw IllegalStateException("No declared class")

    override fun toString(): String = declared.toString()
}
