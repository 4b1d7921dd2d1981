// Stand-in for the XML serializer's pull-parser and DOM event readers (events, nodes, their iterators), merged into the program under other names.
package app.parentalcontrol.dispatch

import org.w3c.dom.Node
import org.xmlpull.v1.XmlPullParser
import java.util.LinkedList

/** One event read from a pull parser. */
interface XmlEvent {
    fun isStart(): Boolean = false

    fun isEnd(): Boolean = false

    fun isText(): Boolean = false
}

/** Hands out the events of a document; null at its end. */
interface EventIterator {
    fun next(): XmlEvent?

    fun peek(): XmlEvent?
}

/** One attribute of the element the parser stands on. */
class XmlAttribute(parser: XmlPullParser, index: Int) {
    val name: String = parser.getAttributeName(index)
    val prefix: String? = parser.getAttributePrefix(index)
    val value: String = parser.getAttributeValue(index)
}

/** The start of an element, with its name and the attributes copied into it. */
class StartElement(parser: XmlPullParser) : ArrayList<XmlAttribute>(), XmlEvent {
    val name: String = parser.name
    val line: Int = parser.lineNumber

    override fun isStart(): Boolean = true
}

/** The text the parser stands on. */
class TextEvent(parser: XmlPullParser) : XmlEvent {
    val text: String = parser.text

    override fun isText(): Boolean = true
}

/** The end of an element. */
class EndElement : XmlEvent {
    override fun isEnd(): Boolean = true
}

/** One node read from a DOM document. */
interface XmlNode {
    fun isStart(): Boolean = false

    fun isEnd(): Boolean = false

    fun isText(): Boolean = false
}

/** Hands out the nodes of a document. */
interface NodeIterator {
    fun next(): XmlNode

    fun peek(): XmlNode
}

/** An attribute of a DOM element; namespace declarations are excluded. */
class AttributeNode(val node: Node) {
    fun isExcluded(): Boolean {
        val name = node.nodeName ?: return false
        return name == "xmlns" || name.startsWith("xmlns:") || node.prefix == "xml"
    }
}

/** The start of a DOM element, with the attributes copied into it. */
class ElementNode(val node: Node) : ArrayList<AttributeNode>(), XmlNode {
    override fun isStart(): Boolean = true
}

/** The text of a DOM node. */
class TextNode(val node: Node) : XmlNode {
    override fun isText(): Boolean = true
}

/** The end of a DOM element. */
class EndNode : XmlNode {
    override fun isEnd(): Boolean = true
}

/** The DOM nodes still to be read, in document order. */
class NodeQueue : LinkedList<Node>()

/** The DOM elements still open, the innermost last. */
class NodeStack : ArrayList<Node>()
