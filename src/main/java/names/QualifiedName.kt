package names

/** The qualified name of a class, its segments joined by dots. */
class QualifiedName(private val name: String) {
    fun asString(): String = name

    override fun equals(other: Any?): Boolean = other is QualifiedName && other.name == name

    override fun hashCode(): Int = name.hashCode()

    override fun toString(): String = name
}
