package protobuf

/** A metadata message that carries extension fields, read by their extension key. */
interface ExtendableMessage : MessageLite {
    fun getExtension(extension: Any?): Any?

    fun hasExtension(extension: Any?): Boolean
}
