package annotations

import names.FqName

/** Annotations given as a list; [kind] names the caller. */
class AnnotationList(private val list: List<AnnotationDescriptor>, val kind: Int) : Annotations {
    override fun isEmpty(): Boolean = list.isEmpty()

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? = list.firstOrNull { it.fqName == fqName }

    override fun hasAnnotation(fqName: FqName): Boolean = findAnnotation(fqName) != null

    override fun iterator(): Iterator<AnnotationDescriptor> = list.iterator()
}
