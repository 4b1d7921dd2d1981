package names

/** A class by its package and its name relative to the package. */
class ClassIdentifier(val packageFqName: FqName, val relativeName: AnnotationVisitor) {
    fun asString(): String = packageFqName.asString().let { if (it.isEmpty()) relativeName.asString() else it.replace('.', '/') + "/" + relativeName.asString() }

    override fun equals(other: Any?): Boolean =
        other is ClassIdentifier && other.packageFqName == packageFqName && other.relativeName == relativeName

    override fun hashCode(): Int = 31 * packageFqName.hashCode() + relativeName.hashCode()

    override fun toString(): String = asString()

    /** The package the class stands in. */
    val packageName: FqName
        get() = packageFqName
}
