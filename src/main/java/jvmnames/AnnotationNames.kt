package jvmnames

import naming.ClassId

/** Class ids of the annotations that the JVM metadata loader treats specially. */
object AnnotationNames {
    /** Marks the container class of a repeatable annotation. */
    @JvmField
    val CONTAINER_META = ClassId("kotlin.jvm.internal", "RepeatableContainer")
}
