package app.usage3

import app.descriptors.LoadedAnnotation
import app.expression.ArgumentVisitor
import app.names.QualifiedClassName
import app.names.SimpleName
import descriptors.SourceElement

/** Loads the annotations of a class: makes their argument collectors and their constants. */
interface AnnotationLoader {
    /** A collector that adds the annotation it reads to [result], unless the class is skipped. */
    fun createArgumentCollector(
        annotationClass: QualifiedClassName,
        source: SourceElement,
        result: MutableList<LoadedAnnotation>
    ): ArgumentVisitor

    /** True for annotation classes whose annotations are not kept. */
    fun isSkipped(annotationClass: QualifiedClassName): Boolean

    companion object {
        /** The constant for a plain argument value; an array becomes a list of its elements. */
        @JvmStatic
        fun createConstantValue(loader: AnnotationLoader, name: SimpleName, value: Any?): Any? = when (value) {
            is Array<*> -> value.toList()
            is IntArray -> value.toList()
            is LongArray -> value.toList()
            is ByteArray -> value.toList()
            is ShortArray -> value.toList()
            is CharArray -> value.toList()
            is FloatArray -> value.toList()
            is DoubleArray -> value.toList()
            is BooleanArray -> value.toList()
            else -> value
        }
    }
}
