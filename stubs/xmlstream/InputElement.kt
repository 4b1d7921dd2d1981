// Stand-in for the XML serializer's element read from a document (simple-xml's InputElement): the
// start event it came from and the reader that reads on from it.
package xmlstream

import org.simpleframework.xml.stream.InputNode

interface InputElement : InputNode {
    /** The start event of the element. */
    fun interface Event {
        fun getName(): String
    }

    /** Reads the next child of an element, null after the last. */
    fun interface Reader {
        fun readElement(from: InputElement): InputNode?
    }

    val event: Event

    val reader: Reader
}
