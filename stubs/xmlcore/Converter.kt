// Stand-in for the XML serializer's converter of one node to and from an object (simple-xml's Converter).
package xmlcore

import org.simpleframework.xml.stream.InputNode
import org.simpleframework.xml.stream.OutputNode

interface Converter {
    fun read(node: InputNode): Any?

    fun read(node: InputNode, value: Any?): Any?

    fun write(node: OutputNode, value: Any?)
}
