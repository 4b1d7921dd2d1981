package owner

import names.FqName

/** A Java declaration that carries annotations. */
interface AnnotationOwner {
    /** Its annotations, as the Java structure gives them. */
    val annotations: Collection<Any?>

    /** Its annotation of the class [fqName], or null. */
    fun findAnnotation(fqName: FqName): Any?
}
