package app.usage3

import app.descriptors.LoadedAnnotation
import app.expression.ArgumentCollector
import app.expression.ArgumentVisitor
import app.names.SimpleName

/**
 * Collects an annotation that is an argument of another: passes every argument on to [visitor],
 * and at the end puts the one annotation it read into [owner]'s arguments under [name].
 */
class NestedArgumentCollector(
    private val visitor: ArgumentVisitor,
    private val owner: ArgumentCollector,
    private val name: SimpleName,
    private val result: ArrayList<LoadedAnnotation>
) : ArgumentVisitor by visitor {

    override fun recordArgument() {
        visitor.recordArgument()
        @Suppress("UNCHECKED_CAST")
        (owner.arguments as HashMap<SimpleName, Any?>)[name] = result.singleOrNull()
    }
}
