package naming

/**
 * A class by its package and its relative name, "a/b/C.D" for the nested class D of a.b.C.
 */
data class ClassId(val packageFqName: String, val relativeClassName: String) {
    fun getOuterClassId(): ClassId? {
        val dot = relativeClassName.lastIndexOf('.')
        return if (dot < 0) null else ClassId(packageFqName, relativeClassName.substring(0, dot))
    }

    fun getShortClassName(): Name = Name(relativeClassName.substringAfterLast('.'))

    /** The package with slashes and the class path with dots, as the metadata writes it. */
    fun asString(): String =
        if (packageFqName.isEmpty()) relativeClassName else packageFqName.replace('.', '/') + "/" + relativeClassName

    fun asFqName(): String = if (packageFqName.isEmpty()) relativeClassName else "$packageFqName.$relativeClassName"
}
