// Stand-in for the XML serializer's node reader (simple-xml's NodeReader): the root element of a
// document, read by the library's public node builder.
package app.usage3

import org.simpleframework.xml.stream.InputNode
import xmlstream.InputStack
import java.io.Reader

class NodeReader(private val source: Any?) {
    @JvmField
    val stack: Any? = InputStack()

    fun readRoot(parent: Any?): InputNode? = org.simpleframework.xml.stream.NodeBuilder.read(source as Reader)
}
