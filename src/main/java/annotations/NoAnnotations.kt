package annotations

import names.FqName

/** No annotations at all. */
class NoAnnotations private constructor() : Annotations {
    override fun isEmpty(): Boolean = true

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? = null

    override fun hasAnnotation(fqName: FqName): Boolean = false

    override fun iterator(): Iterator<AnnotationDescriptor> = emptyList<AnnotationDescriptor>().iterator()

    companion object {
        @JvmField
        val EMPTY: Annotations = NoAnnotations()
    }
}
