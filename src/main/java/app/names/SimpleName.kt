package app.names

/** A simple name, such as an annotation argument's name. */
data class SimpleName(val name: String) {
    override fun toString(): String = name

    companion object {
        @JvmStatic
        fun identifier(name: String): SimpleName = SimpleName(name)
    }
}
