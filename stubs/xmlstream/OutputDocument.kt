// Stand-in for the XML serializer's document being written (simple-xml's OutputDocument): its
// attributes, its mode and the writer of its elements.
package xmlstream

import app.usage3.NodeWriter

class OutputDocument {
    @JvmField
    var attributes: Any? = null

    @JvmField
    var mode: Int = 0

    lateinit var writer: NodeWriter
}
