package mapping

import annotations.AnnotationDescriptor
import app.monitor.AppDao
import names.FqName
import owner.AnnotationOwner
import reflect2.AnnotationElement

/**
 * Maps the Java annotations that have a Kotlin counterpart (Deprecated, Target, Retention,
 * Repeatable, Documented) onto it, and reads any other Java annotation as it is.
 */
object AnnotationMapper {
    private val kotlinToJava = mapOf(
        "kotlin.Deprecated" to "java.lang.Deprecated",
        "kotlin.annotation.Target" to "java.lang.annotation.Target",
        "kotlin.annotation.Retention" to "java.lang.annotation.Retention",
        "kotlin.annotation.Repeatable" to "java.lang.annotation.Repeatable",
        "kotlin.annotation.MustBeDocumented" to "java.lang.annotation.Documented",
    )

    private val javaToKotlin = kotlinToJava.entries.associate { (kotlin, java) -> java to kotlin }

    /** The owner's Java annotation that stands for the Kotlin annotation [fqName], mapped; or null. */
    @JvmStatic
    fun findMapped(fqName: FqName, annotationOwner: AnnotationOwner, context: AppDao): AnnotationDescriptor? {
        val javaName = kotlinToJava[fqName.asString()] ?: return null
        val annotation = annotationOwner.findAnnotation(FqName(javaName)) ?: return null
        return mapOrResolve(annotation, context)
    }

    /** An annotation of the Java structure as a descriptor, under its Kotlin name when it has one. */
    @JvmStatic
    fun mapOrResolve(annotation: Any?, context: AppDao): AnnotationDescriptor? {
        val javaAnnotation = when (annotation) {
            is Annotation -> annotation
            is AnnotationElement -> annotation.annotation
            else -> return null
        }
        val annotationClass = javaAnnotation.annotationClass.java
        val name = annotationClass.name
        val arguments = LinkedHashMap<String, Any?>()
        for (method in annotationClass.declaredMethods) {
            arguments[method.name] = runCatching { method.invoke(javaAnnotation) }.getOrNull()
        }
        return MappedAnnotation(FqName(javaToKotlin[name] ?: name), arguments)
    }

    private class MappedAnnotation(override val fqName: FqName?, private val arguments: Map<String, Any?>) :
        AnnotationDescriptor {
        override fun valueArguments(): Map<Any?, Any?> = arguments as Map<Any?, Any?>

        override fun toString(): String = "@$fqName$arguments"
    }
}
