package annotations

import names.FqName

/** One annotation of a declaration, as the metadata loader reads it. */
interface AnnotationDescriptor {
    val fqName: FqName?

    fun valueArguments(): Map<Any?, Any?>
}
