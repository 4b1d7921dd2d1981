package names

/** A simple name, made by [identifier]. */
class AnnotationVisitor private constructor(private val name: String) {
    fun asString(): String = name

    override fun equals(other: Any?): Boolean = other is AnnotationVisitor && other.name == name

    override fun hashCode(): Int = name.hashCode()

    override fun toString(): String = name

    companion object {
        @JvmStatic
        fun identifier(name: String): AnnotationVisitor = AnnotationVisitor(name)
    }
}
