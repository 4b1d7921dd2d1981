// Stand-in for the XML serializer's node writer (simple-xml's NodeWriter): elements written through
// the library's public node builder, with the stack of open ones.
package app.usage3

import org.simpleframework.xml.stream.Format
import org.simpleframework.xml.stream.OutputNode
import xmlstream.OutputElement
import xmlstream.OutputStack
import java.io.Writer

class NodeWriter(writer: Writer, format: Format) {
    private val root: OutputNode = org.simpleframework.xml.stream.NodeBuilder.write(writer, format)

    @JvmField
    val stack: Any? = OutputStack()

    /** Elements started but not yet written out. */
    @JvmField
    val active: Any? = HashSet<Any?>()

    fun writeElement(document: Any?, name: String): OutputElement {
        val element = OutputElement(root.getChild(name), this)
        (stack as OutputStack).push(element)
        (active as HashSet<Any?>).add(element)
        return element
    }

    fun writeStart(node: Any?) {
        (active as HashSet<*>).remove(node)
    }

    fun writeEnd(node: OutputNode?) {
        node?.commit()
    }
}
