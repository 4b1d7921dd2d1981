package names

/** A qualified name, its segments joined by dots. */
class FqName(private val fqName: String) {
    fun asString(): String = fqName

    override fun equals(other: Any?): Boolean = other is FqName && other.fqName == fqName

    override fun hashCode(): Int = fqName.hashCode()

    override fun toString(): String = fqName
}
