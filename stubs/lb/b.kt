// Stand-in for the reflection library's protobuf message (MessageLite, with the extendable message's
// extensions): j reads the value stored for an extension.
package lb

open class b {
    private val extensions = HashMap<Any?, Any?>()

    fun j(extension: Any?): Any? = extensions[extension]

    fun setExtension(extension: Any?, value: Any?) {
        extensions[extension] = value
    }
}
