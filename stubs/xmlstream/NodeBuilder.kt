// Stand-in for the XML serializer's node builder (simple-xml's NodeBuilder): the provider of event
// readers over a character stream.
package xmlstream

import java.io.Reader

object NodeBuilder {
    fun interface Provider {
        fun provide(reader: Reader?): Any?
    }

    /** The plainest provider: the stream itself, read by the library's own reader. */
    @JvmField
    val provider: Provider = Provider { it }
}
