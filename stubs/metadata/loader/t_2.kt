// Stand-in for the reflection library's member deserializer, which turns metadata functions into descriptors.
package metadata.loader

import org.jetbrains.kotlin.metadata.ProtoBuf

open class t_2 {
    /** The descriptor of a function read from metadata; the stand-in makes none. */
    open fun loadFunction(proto: ProtoBuf.Function): Any? = null
}
