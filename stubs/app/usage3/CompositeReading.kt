// Stand-in for the XML serializer's schema and composite reader, merged into the program under other names.
package app.usage3

import org.simpleframework.xml.stream.InputNode

/** The schema of a class being read: its top-level section. */
interface ReadSchema {
    val section: Any?
}

/** Reads the parts of a node into an object. */
interface CompositeReader {
    fun readVersion(node: InputNode, instance: Any?, schema: ReadSchema)

    fun readText(node: InputNode, instance: Any?, text: Any?)

    fun readAttributes(node: InputNode, instance: Any?, section: Any?)

    fun readElements(node: InputNode, instance: Any?, section: Any?)
}
