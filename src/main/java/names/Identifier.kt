package names

/** A simple name of a declaration. */
class Identifier(private val name: String) {
    fun asString(): String = name

    override fun equals(other: Any?): Boolean = other is Identifier && other.name == name

    override fun hashCode(): Int = name.hashCode()

    override fun toString(): String = name
}
