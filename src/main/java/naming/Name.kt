package naming

/** A simple name in the metadata, such as a class or member name. */
data class Name(private val name: String) {
    fun asString(): String = name

    override fun toString(): String = name
}
