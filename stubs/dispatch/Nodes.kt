// Stand-in for the XML serializer's event reader types (tokens, element nodes, their attributes, the open-element stack), merged into the program under other names.
package dispatch

/** One token of the XML event stream: the start or end of an element, or text. */
interface Token {
    fun isStart(): Boolean

    fun isEnd(): Boolean
}

/** Hands out the tokens of a document one by one; null at its end. */
fun interface TokenStream {
    fun next(): Token?
}

/** The elements still open, the innermost last. */
class NodeStack(capacity: Int) : ArrayList<Any?>(capacity)

/** An element read from [token] for [reader]. */
class Candidate(val reader: Any?, val token: Token)

/** A node of the document: its value, its attributes by name and where it stands. */
class ElementNode(val value: String?, val attributes: Any? = null, val position: Any? = null)

/** An element's attributes by name. */
class AttributeMap : LinkedHashMap<String, Any?>()
