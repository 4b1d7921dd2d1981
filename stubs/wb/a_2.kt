// Stand-in for the reflection library's SerializerExtensionProtocol: the protobuf extensions that hold
// the annotations of each kind of declaration.
package wb

class a_2(
    @JvmField val b_2: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val e: Any?,
    @JvmField val f: Any?,
    @JvmField val g: Any?,
    @JvmField val h: Any?,
    @JvmField val i: Any?,
    @JvmField val j: Any?,
    @JvmField val k: Any?,
    @JvmField val l: Any?,
)
