// Stand-in for the XML serializer's decorator, which adds a class's namespaces and comment to its node.
package xmlcore

import org.simpleframework.xml.stream.OutputNode

fun interface Decorator {
    fun decorate(node: OutputNode, secondary: Decorator?)
}
