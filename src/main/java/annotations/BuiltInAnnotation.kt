package annotations

import builtins.BuiltIns
import names.FqName

/** A built-in annotation that the loader adds itself, with its argument values. */
class BuiltInAnnotation(
    val builtIns: BuiltIns,
    override val fqName: FqName,
    private val values: Map<*, *>,
) : AnnotationDescriptor {
    @Suppress("UNCHECKED_CAST")
    override fun valueArguments(): Map<Any?, Any?> = values as Map<Any?, Any?>
}
