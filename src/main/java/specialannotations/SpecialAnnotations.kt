package specialannotations

import naming.ClassId

/** Annotations that the compiler handles itself and the loader skips. */
object SpecialAnnotations {
    @JvmField
    val ALL: Set<ClassId> = setOf(
        ClassId("java.lang.annotation", "Target"),
        ClassId("java.lang.annotation", "Retention"),
        ClassId("java.lang.annotation", "Documented"),
        ClassId("kotlin.jvm.internal", "SourceDebugExtension"),
    )
}
