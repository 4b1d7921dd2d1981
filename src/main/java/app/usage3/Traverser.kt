package app.usage3

import app.monitor.XmlContext
import org.simpleframework.xml.stream.InputNode
import org.simpleframework.xml.stream.OutputNode
import xmlcore.DeclaredType

/**
 * Stand-in for the XML serializer's traverser (simple-xml's Traverser): reads and writes the root
 * object of a document through the composite converter of its declared type.
 */
class Traverser(private val context: XmlContext, private val type: DeclaredType) {
    fun read(node: InputNode?): Any? = MediaRepository(context, type).read(node!!)

    fun write(node: OutputNode, source: Any) {
        MediaRepository(context, type).write(node, source)
    }
}
