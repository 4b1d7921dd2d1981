package lambdas

import mapping.AnnotationMapper
import resolver.LazyAnnotations

/** A function that captures one value; [kind] picks what it does. 18: maps a Java annotation. */
class CapturingLambda(private val kind: Int, private val captured: Any?) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        18 -> AnnotationMapper.mapOrResolve(value, (captured as LazyAnnotations).context)
        else -> throw IllegalArgumentException("Unknown kind $kind")
    }
}
