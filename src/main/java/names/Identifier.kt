package names

/** A simple name of a declaration. */
class Identifier private constructor(private val name: String) {
    fun asString(): String = name

    override fun equals(other: Any?): Boolean = other is Identifier && other.name == name

    override fun hashCode(): Int = name.hashCode()

    override fun toString(): String = name

    companion object {
        @JvmStatic
        fun identifier(name: String): Identifier = Identifier(name)

        /** A name that is not empty and holds none of the characters that separate names. */
        @JvmStatic
        fun isValidIdentifier(name: String): Boolean =
            name.isNotEmpty() && name.none { it == '.' || it == '/' || it == '\\' || it == '<' || it == '>' }
    }
}
