package names

/** A qualified name, its segments joined by dots. */
class FqName(val fqName: String) {
    fun asString(): String = fqName

    /** Always true: every name made here is a safe one. */
    fun isSafe(): Boolean = true

    fun toSafe(): FqName = this

    /** Whether this is the root package, the empty name. */
    fun isRoot(): Boolean = fqName.isEmpty()

    /** The name without its last segment; the root for a one-segment name. */
    fun parent(): FqName = FqName(fqName.substringBeforeLast('.', ""))

    fun shortName(): Identifier = Identifier.identifier(fqName.substringAfterLast('.'))

    override fun equals(other: Any?): Boolean = other is FqName && other.fqName == fqName

    override fun hashCode(): Int = fqName.hashCode()

    override fun toString(): String = fqName
}
