package annotations

import builtins.BuiltIns
import names.FqName

/** A built-in annotation that the loader adds itself, with its argument values. */
class BuiltInAnnotation(
    val builtIns: BuiltIns,
    override val fqName: FqName,
    private val values: Map<*, *>,
) : AnnotationDescriptor {
    override fun valueArguments(): Map<*, *> = values
}
