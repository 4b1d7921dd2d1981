// Stand-in for the XML serializer's element being written (simple-xml's OutputElement): a node of the
// library's writer, kept with the writer that commits it.
package xmlstream

import app.usage3.NodeWriter
import org.simpleframework.xml.stream.OutputNode

class OutputElement(private val node: OutputNode, @JvmField val writer: NodeWriter) : OutputNode by node
